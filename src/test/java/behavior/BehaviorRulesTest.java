/*
 * Checks the behaviour rules read from JSON. Single conditions pair a key with an operator and
 * value against ContextData. Groups combine conditions through dataList. Scenes only match once
 * the trigger config samples at 100. Modules whose conditions hold are listed in ut_tag. The
 * manager and holder are singletons, so each config set here stays in place for later calls.
 */
package behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.behavior.BehaviorConfigHolder;
import com.alibaba.fastjson.JSON;
import com.ut.mini.behavior.data.Data;
import com.ut.mini.behavior.expression.ExpressionEvaluator;
import com.ut.mini.behavior.module.ModulesConfig;
import com.ut.mini.behavior.trigger.Scene;
import com.ut.mini.behavior.trigger.TriggerConfig;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import tracker.ContextData;

public class BehaviorRulesTest {
    /**
     * fastjson parses the loose rule syntax, with unquoted keys and single quotes, into Data,
     * which the shared evaluator tests against ctx.
     */
    private static boolean eval(String rule, ContextData ctx) {
        return ExpressionEvaluator.getInstance().evaluate(JSON.parseObject(rule, Data.class), ctx);
    }

    @Test
    public void operatorsAndGroups() {
        // n holds the number 7 and d the string "2.5", so the cases below show how each operator
        // treats numbers and numeric text.
        ContextData ctx = new ContextData().put("page", "Page_Home").put("n", 7).put("d", "2.5");
        assertTrue(eval("{key:'page',operator:'eq',value:'Page_Home'}", ctx));
        assertTrue(eval("{key:'page',operator:'!eq',value:'Page_X'}", ctx));
        // A numeric value compares numerically: 7 > 6 holds, 7 < 7 does not, 7 <= 7 does.
        assertTrue(eval("{key:'n',operator:'>',value:6}", ctx));
        assertFalse(eval("{key:'n',operator:'<',value:7}", ctx));
        assertTrue(eval("{key:'n',operator:'<=',value:7}", ctx));
        // The text "2.5" compared with the number 2.5 passes >=, so numeric text counts as a
        // number on the context side.
        assertTrue(eval("{key:'d',operator:'>=',value:2.5}", ctx));
        // With the rule's value given as the string '6', > is false even though 7 > 6.
        assertFalse(eval("{key:'n',operator:'>',value:'6'}", ctx));
        // % acts as a wildcard: Page_% matches Page_Home, and %Detail does not, so !in holds.
        assertTrue(eval("{key:'page',operator:'in',value:['x','Page_%']}", ctx));
        assertTrue(eval("{key:'page',operator:'!in',value:['%Detail']}", ctx));
        // ek asks only whether the key is present; zz is absent, so !ek holds.
        assertTrue(eval("{key:'n',operator:'ek'}", ctx));
        assertTrue(eval("{key:'zz',operator:'!ek'}", ctx));
        // eq compares by type, so the string '7' does not equal the number 7.
        assertFalse(eval("{key:'n',operator:'eq',value:'7'}", ctx));
        // == compares numerically, so "2.5" equals 2.5 here, where eq on mismatched types failed.
        assertTrue(eval("{key:'d',operator:'==',value:2.5}", ctx));
        // A group without an operator passes when both children are true; the next two lines
        // separate and from or.
        assertTrue(eval("{dataList:[{key:'n',operator:'ek'},{key:'page',operator:'eq',value:'Page_Home'}]}", ctx));
        assertFalse(eval("{operator:'and',dataList:[{key:'n',operator:'ek'},{key:'zz',operator:'ek'}]}", ctx));
        assertTrue(eval("{operator:'or',dataList:[{key:'zz',operator:'ek'},{key:'n',operator:'ek'}]}", ctx));
        // An or group with no children is false.
        assertFalse(eval("{operator:'or',dataList:[]}", ctx));
    }

    @Test
    public void scenesMatchOnlyWhenSampled() {
        BehaviorTriggerManager manager = BehaviorTriggerManager.getInstance();
        Scene begin = JSON.parseObject("{event:{type:'b',data:{key:'page',operator:'eq',value:'A'}}}", Scene.class);
        Scene event = JSON.parseObject("{event:{type:'e',data:{key:'arg1',operator:'eq',value:'click'}}}", Scene.class);
        Map<String, String> args = new HashMap<>();
        args.put("arg1", "click");
        // With enableSample 0 no event scene matches, and no scene list is kept.
        manager.setConfig(JSON.parseObject("{enableSample:0}", TriggerConfig.class));
        assertFalse(manager.isEventSceneMatched(event, args));
        assertNull(manager.getSceneList());
        // With sampling at 100 scenes can match, and the single empty object yields a list of one
        // scene.
        manager.setConfig(JSON.parseObject("{enableSample:100,sceneList:[{}]}", TriggerConfig.class));
        assertTrue(manager.isBeginSceneMatched(begin, new ContextData().put("page", "A")));
        // The scene typed e is rejected as a begin scene even with the same context.
        assertFalse(manager.isBeginSceneMatched(event, new ContextData().put("page", "A")));
        assertTrue(manager.isEventSceneMatched(event, args));
        assertEquals(1, manager.getSceneList().size());
    }

    @Test
    public void modulesGiveUtTags() {
        BehaviorConfigHolder holder = BehaviorConfigHolder.getInstance();
        // Module a needs k present, b needs k equal to '1', c needs k absent.
        holder.setModulesConfig(JSON.parseObject("{moduleList:[{name:'a',data:{key:'k',operator:'ek'}},"
                + "{name:'b',data:{key:'k',operator:'eq',value:'1'}},{name:'c',data:{key:'k',operator:'!ek'}}]}",
                ModulesConfig.class));
        Map<String, String> info = new HashMap<>();
        info.put("k", "1");
        // With k = 1, a and b match, listed in config order as a JSON array under ut_tag.
        assertEquals("[\"a\",\"b\"]", holder.filterModules(info).get("ut_tag"));
        info.put("k", "2");
        // With k = 2 only a still matches.
        assertEquals("[\"a\"]", holder.filterModules(info).get("ut_tag"));
    }
}
