/*
 * Shows device entries in a RecyclerView and reports taps to an OnDeviceListRecyclerListener. Rows
 * are read from mValues, but adds and clears go through ListContent, and each is followed by its
 * own change notice. Those notices only match the screen while mValues is the list ListContent
 * edits. Taps go through one shared click listener that reads the bound item back from the row
 * view's tag.
 */
package com.welvadex.istufffinder.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvadex.istufffinder.R
import com.welvadex.istufffinder.content.ListContent
import com.welvadex.istufffinder.data.Lock

class DeviceListRecyclerViewAdapter(
    private val mValues: MutableList<ListContent.DeviceItem>,
    private val listener: OnDeviceListRecyclerListener
) : RecyclerView.Adapter<DeviceListRecyclerViewAdapter.ViewHolder>() {

    interface OnDeviceListRecyclerListener {
        fun onListItemClickListener(item: ListContent.DeviceItem)
    }

    /**
     * One listener serves every row and finds its item through the view tag, so a recycled row
     * reports whichever item was bound to it last.
     */
    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            val item = v.tag as ListContent.DeviceItem
            listener.onListItemClickListener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.device_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mContentView.text = item.deviceName

        with(holder.mView) {
            // The tag must be set before any tap, since the shared listener casts it straight to a
            // DeviceItem.
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    fun addScanItem(identifier: String, deviceName: String) {
        if (ListContent.addDeviceItem(identifier, deviceName)) {
            // An insert is signalled only when addDeviceItem returns true, and the new row is
            // taken to be the last one: with 4 rows after the add, position 3 is reported.
            notifyItemInserted(itemCount - 1)
        }
    }

    fun loadDeviceItems(locks: MutableList<Lock>) {
        // The count is taken before adding, so with 3 rows and 2 locks added the reported range is
        // positions 3 and 4. The add results are not checked, so the range is whatever count
        // actually grew.
        val start = itemCount
        for (lock in locks) {
            ListContent.addDeviceItem(lock.identifier, lock.name)
        }
        notifyItemRangeInserted(start, itemCount - start)
    }

    fun clearDeviceItems() {
        ListContent.clearDeviceItem()
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mContentView: TextView = mView.findViewById(R.id.deviceNameTextView)

        override fun toString(): String {
            return super.toString() + " '" + mContentView.text + "'"
        }
    }
}
