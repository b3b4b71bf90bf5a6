package com.app.toothfairy.ui.util.advance_adapter.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row holder of an AdvanceRecycleViewAdapter; T names the data the row shows. */
open class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
