/*
 * Creates a ViewModel by checking every initializer for an exact class match. Each matching lambda
 * runs, but only the last result is kept, and if none match, requireNotNull throws an
 * IllegalArgumentException that names the class.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(private vararg val initializers: Initializer<*>) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var result: T? = null
        initializers.forEach { initializer ->
            if (initializer.clazz == modelClass) {
                result = (initializer.initializer(extras) as? T)
            }
        }
        requireNotNull(result) { "No initializer set for given class ${modelClass.name}" }
        return result!!
    }
}
