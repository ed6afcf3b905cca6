/*
 * Abstract ItemHolder subtype that adds no members of its own.
 */
package app.adapter

import android.view.View

abstract class ContentHolder(itemView: View) : ItemHolder(itemView)
