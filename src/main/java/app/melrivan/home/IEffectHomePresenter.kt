/*
 * The screen asks for categories by an effect type string.
 */
package app.melrivan.home

/** The AI effect home presenter as its screen sees it. */
interface IEffectHomePresenter {
    fun loadCategories(effectType: String)
}
