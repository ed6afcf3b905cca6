/*
 * Exercises small helpers on the plain JVM, without Robolectric. They are layout widget groups, a
 * ViewModel factory and its creation extras, a random source, regex matching, an INI reader, a
 * thread count, a backup config's JSON and a WindVane plugin call.
 */
package misc

import androidx.constraintlayout.core.Cache
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import layoutwidget.ContainerWidget
import layoutwidget.WidgetGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import random.CurrentThreadRandom
import viewmodel.InitializerBuilder
import viewmodel.MutableCreationExtras
import android.taobao.windvane.jsbridge.WVPluginManager
import cpu.CpuCalculator
import ini.IniConfig
import jsbridge.plugin.WindVaneApiPlugin

class SmallLibrariesTest {
    class CountModel(val count: Int) : ViewModel()

    @Test
    fun layoutWidgetsResetAndCopyChildren() {
        val container = ContainerWidget()
        val child = ConstraintWidget()
        container.children.add(child)
        container.resetSolverVariables(Cache())
        /**
         * After the solver variables are reset, reset also drops the container's children.
         */
        container.reset()
        assertTrue(container.children.isEmpty())

        val group = WidgetGroup()
        val a = ConstraintWidget(); val b = ConstraintWidget()
        repeat(5) { group.add(a) }
        group.add(group)
        /**
         * Adding the same widget five times gives five children, and adding the group to itself
         * adds nothing.
         */
        assertEquals(5, group.childCount)
        group.clear(); group.add(a); group.add(b)
        val a2 = ConstraintWidget()
        val copy = WidgetGroup()
        /**
         * Copying replaces each child with its entry in the map. b has no entry and is left out,
         * so only a2 remains.
         */
        copy.copy(group, hashMapOf<ConstraintWidget, ConstraintWidget>(a to a2))
        assertEquals(1, copy.childCount)
        assertSame(a2, copy.children[0])
    }

    @Test
    fun viewModelFactoryBuildsFromInitializers() {
        val factory = InitializerBuilder().apply {
            addInitializer(CountModel::class) { CountModel(1) }
            addInitializer(CountModel::class) { CountModel(2) }
        }.build()
        // Both initializers are for the same class and the later one is used, so count is 2.
        assertEquals(2, ViewModelProvider(ViewModelStore(), factory)[CountModel::class.java].count)

        val key = object : viewmodel.CreationExtras.Key<String> {}
        val extras = MutableCreationExtras().apply { set(key, "v") }
        val copy = MutableCreationExtras(extras)
        extras[key] = "w"
        // The copy took its values at construction, so setting w on the original afterwards leaves
        // the copy at v.
        assertEquals("v", copy[key])
        assertNull(viewmodel.CreationExtras.Empty[key])
        try {
            // A class with no initializer must throw IllegalArgumentException, and reaching the
            // next line fails the test.
            factory.create(ViewModel::class.java, CreationExtras.Empty)
            throw AssertionError()
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun kotlinHelpers() {
        val r = CurrentThreadRandom()
        // nextInt(3, 6) excludes 6, nextBits(4) stays within 0 to 15 and nextInt(10) within 0 to
        // 9, over fifty rounds.
        repeat(50) { assertTrue(r.nextInt(3, 6) in 3..5 && r.nextBits(4) in 0..15 && r.nextInt(10) in 0..9) }

        val list = listOf("a", "b", "c")
        assertEquals(list, kotlin.jvm.internal.a(list).toList())
        val into = arrayOfNulls<Any?>(5)
        assertSame(into, kotlin.jvm.internal.b(list, into))
        assertNull(into[3])

        val m = Regex("(a)(x)?").toPattern().matcher("ba-a")
        m.find()
        // The match is the a at index 1 with the optional x group absent. groupValues gives an
        // empty string for that group while groups holds null. next finds the a at index 3, and
        // after that nothing.
        var match: MatchResult? = kotlin.text.j_2(m, "ba-a")
        assertEquals(1..1, match!!.range)
        assertEquals(listOf("a", "a", ""), match.groupValues)
        assertNull(match.groups[2])
        match = match.next()
        assertEquals(3..3, match!!.range)
        assertNull(match.next())
    }

    @Test
    fun iniSectionsCpuThreadsAndBridge() {
        val ini = IniConfig()
        // The leading byte-order mark must not stick to the first key, and a key before any
        // section is read with a null section. Spaces around the key and value are trimmed, only
        // the first = splits the line, and the ; line is skipped.
        ini.load("\uFEFFtop = 1\n[unet]\n host = a=b \n;x\n[other]\nhost=c\n".byteInputStream())
        assertEquals("1", ini.getValue(null, "top"))
        assertEquals("a=b", ini.getValue("unet", "host"))
        assertEquals("c", ini.getValue("other", "host"))
        assertNull(ini.getValue("unet", "port"))

        // For 0.75 the expected count is four threads per core, for example 32 on 8 cores.
        assertEquals(Runtime.getRuntime().availableProcessors() * 4, CpuCalculator.computeThreadCount(0.75))

        val backup = backup.BackupConfig("IMAGE", 50, false, 1).toJson()
        assertEquals(listOf(50, false, 1), listOf(backup["backup_limit"], backup["wifi_only"], backup["switch_status"]))

        WVPluginManager.registerPlugin("WindVaneApiPlugin", WindVaneApiPlugin::class.java)
        // A registered plugin asked for an unknown action returns false.
        assertEquals(false, WVPluginManager.call("WindVaneApiPlugin", "any", "{}"))
    }
}
