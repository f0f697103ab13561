/*
 * Lists ringtones by title in a RecyclerView, drawing the selected one in green and the rest in
 * black, and hands taps to an OnRingtoneRecyclerListener. Rows are read from mValues, while
 * loading goes through RingtoneContent. Each load clears RingtoneContent, refills it from the
 * given list and then refreshes every row.
 */
package com.welvadex.istufffinder.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvadex.istufffinder.R
import com.welvadex.istufffinder.content.RingtoneContent
import com.welvadex.istufffinder.data.TagRingtone

class RingtoneListRecyclerViewAdapter(
    private val mValues: MutableList<RingtoneContent.RingtoneItem>,
    private val listener: OnRingtoneRecyclerListener
) : RecyclerView.Adapter<RingtoneListRecyclerViewAdapter.ViewHolder>() {

    interface OnRingtoneRecyclerListener {
        fun onRingtoneItemClickListener(item: RingtoneContent.RingtoneItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ringtone_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mValues.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mContentView.text = item.title

        if (item.selected) {
            holder.mContentView.setTextColor(Color.GREEN)
        } else {
            holder.mContentView.setTextColor(Color.BLACK)
        }

        // The full refresh is only requested here. Rows are rebound on the next layout pass, after
        // the listener has returned, so any change it makes to the selected flags shows up in the
        // colours.
        holder.ringtoneLayout.setOnClickListener {
            notifyDataSetChanged()
            listener.onRingtoneItemClickListener(item)
        }
    }

    fun loadRingtoneItems(tagRingtones: MutableList<TagRingtone>) {
        // Clearing first makes a load replace the list rather than append to it. A full refresh
        // follows because both the row count and the contents may change.
        RingtoneContent.clearRingtoneItem()
        for (ringtone in tagRingtones) {
            RingtoneContent.addRingtoneItem(ringtone.title, ringtone.uri, ringtone.selected)
        }
        notifyDataSetChanged()
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mContentView: TextView = mView.findViewById(R.id.ringtoneTitleTextView)
        val ringtoneLayout: LinearLayout = mView.findViewById(R.id.ringtoneLayout)

        override fun toString(): String {
            return super.toString() + mContentView.text
        }
    }
}
