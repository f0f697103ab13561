/*
 * Shows scanned tags by name in a RecyclerView and reports a tapped tag to an
 * OnTagScanRecyclerListener. Items are added and cleared through ScanContent while rows are read
 * from mValues, and each add or clear sends its own change notice. One shared click listener finds
 * the tapped item from the row view's tag, which every bind sets.
 */
package com.welvadex.istufffinder.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvadex.istufffinder.R
import com.welvadex.istufffinder.content.ScanContent

class TagScanRecyclerViewAdapter(
    private val mValues: MutableList<ScanContent.TagItem>,
    private val listener: OnTagScanRecyclerListener
) : RecyclerView.Adapter<TagScanRecyclerViewAdapter.ViewHolder>() {

    interface OnTagScanRecyclerListener {
        fun onScanItemClickListener(item: ScanContent.TagItem)
    }

    /**
     * A single listener serves all rows, so a recycled row reports the item it was most recently
     * bound to.
     */
    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as ScanContent.TagItem
            listener.onScanItemClickListener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tag_scan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mContentView.text = item.tagName

        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    fun addScanItem(identifier: String, deviceName: String) {
        // An insert is signalled only when ScanContent reports the tag as added, and it is placed
        // at the last position, so mValues must be the list ScanContent appends to.
        if (ScanContent.addTagItem(identifier, deviceName)) {
            notifyItemInserted(itemCount - 1)
        }
    }

    fun clearScanItem() {
        ScanContent.clearTagItem()
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mContentView: TextView = mView.findViewById(R.id.scanTitleTextView)

        override fun toString(): String {
            return super.toString() + " '" + mContentView.text + "'"
        }
    }
}
