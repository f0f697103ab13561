/*
 * Binds tag entries to rows showing a name, a battery icon, a signal colour, a symbol button and a
 * signal progress bar. Setting and call taps go to an OnTagListRecyclerListener, with a
 * TagListAction telling them apart. Rows are read from values, while changes go through
 * TagListContent: loadTagItems replaces every row, and updateTagItem changes one row in place and
 * refreshes only that position. Each bind sets every part of the row, except that the symbol
 * button keeps its earlier drawable when no symbol matches.
 */
package com.welvadex.istufffinder.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welvadex.bletag.extension.debug
import com.welvadex.istufffinder.R
import com.welvadex.istufffinder.TagListAction
import com.welvadex.istufffinder.content.TagListContent
import com.welvadex.istufffinder.data.Symbol
import com.welvadex.istufffinder.data.Tag

class TagListRecyclerViewAdapter(
    private val values: MutableList<TagListContent.TagItem>,
    private val listener: OnTagListRecyclerListener
) : RecyclerView.Adapter<TagListRecyclerViewAdapter.ViewHolder>() {

    interface OnTagListRecyclerListener {
        fun onListItemClickListener(item: TagListContent.TagItem, action: TagListAction)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.device_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.deviceNameTextView.text = item.deviceName

        //set battery image
        if (item.battery >= 80) {
            holder.batteryImageView.setImageResource(R.drawable.ic_power_3)
        } else if (item.battery >= 40) {
            holder.batteryImageView.setImageResource(R.drawable.ic_power_2)
        } else {
            holder.batteryImageView.setImageResource(R.drawable.ic_power_1)
        }

        debug("item identifier=${item.identifier}")
        debug("item isConnected=${item.isConnected}")
        //set signal color
        if (item.isConnected) {
            if (item.identifier.contains("_B")) {
                // The steps go by 10 from 100 down to 20 and are checked highest first, so the
                // first match wins. An rssi of 75 fails 100, 90 and 80 and takes the 70 branch,
                // and anything under 20 takes the last colour.
                if (item.rssi >= 100) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#52FF5D"))
                } else if (item.rssi >= 90) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#77ff52"))
                } else if (item.rssi >= 80) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#a6ff52"))
                } else if (item.rssi >= 70) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#d7ff52"))
                } else if (item.rssi >= 60) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#f6ff52"))
                } else if (item.rssi >= 50) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#f9ff52"))
                } else if (item.rssi >= 40) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#ffb152"))
                } else if (item.rssi >= 30) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#ff9452"))
                } else if (item.rssi >= 20) {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#ff7a52"))
                } else {
                    holder.callTagView.setBackgroundColor(Color.parseColor("#ff5252"))
                }
            } else {
                holder.callTagView.setBackgroundColor(Color.parseColor("#000000"))
            }
        } else {
            holder.callTagView.setBackgroundColor(Color.parseColor("#BABABA"))
        }

        //set symbol
        val symbol = item.symbol
        when (symbol) {
            Symbol.PHONE.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_smartphone
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
            Symbol.KEY.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_key
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
            Symbol.BACKPACK.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_backpack
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
            Symbol.OTHER.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_question
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
            Symbol.CAT.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_cat
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
            Symbol.DOG.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_dog
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
            Symbol.PURSE.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_wallet
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
            Symbol.FEMALE.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_woman
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
            Symbol.MALE.value -> {
                val drawable = ContextCompat.getDrawable(
                    holder.callTagBtn.context,
                    R.drawable.ic_s_man
                )
                holder.callTagBtn.setImageDrawable(drawable)
            }
        }
        // The bar is given the raw rssi, and ProgressBar clamps it to its own range, so values
        // outside that range show as empty or full.
        holder.progressBarView.progress = item.rssi
        debug("progressBarView progress=${holder.progressBarView.progress}")
        // Both listeners are set again on every bind and capture this item, so a recycled row
        // reports the tag it shows now.
        holder.settingLayout.setOnClickListener {
            listener.onListItemClickListener(item, TagListAction.NAV_TO_SETTING)
        }
        holder.callTagBtn.setOnClickListener {
            listener.onListItemClickListener(item, TagListAction.CALL_TAG)
        }
    }

    fun loadTagItems(tags: MutableList<Tag>) {
        debug("tags size=${tags.size}")
        // The content is cleared and a full refresh requested before adding, so a load replaces
        // the list. The insert notice that follows covers every row from position 0.
        clearTagItems()
        for (tag in tags) {
            TagListContent.addTagItem(
                tag.identifier,
                tag.name,
                tag.rssi,
                tag.battery,
                tag.isConnected,
                tag.symbol
            )
        }
        notifyItemRangeInserted(0, itemCount)
    }

    fun updateTagItem(tag: Tag) {
        // TagListContent returns the row position of the updated tag, and a negative result means
        // no row is refreshed. The name is not part of an update, only the signal, battery,
        // connection and symbol.
        val position = TagListContent.updateTagItem(
            tag.identifier,
            tag.rssi,
            tag.battery,
            tag.isConnected,
            tag.symbol
        )
        if (position > -1) {
            notifyItemChanged(position)
        }
    }

    /**
     * Used only by loadTagItems, which relies on it to empty the content before refilling.
     */
    private fun clearTagItems() {
        TagListContent.clearTagItem()
        notifyDataSetChanged()
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val deviceNameTextView: TextView = mView.findViewById(R.id.deviceNameTextView)
        val callTagBtn: ImageButton = mView.findViewById(R.id.callTagBtn)
        val batteryImageView: ImageView = mView.findViewById(R.id.batteryImageView)
        val settingLayout: FrameLayout = mView.findViewById(R.id.setting_layout)
        val callTagView: View = mView.findViewById(R.id.callTagView)
        val progressBarView: ProgressBar = mView.findViewById(R.id.rssiView)

        override fun toString(): String {
            return super.toString() + " '" + deviceNameTextView.text + "'"
        }
    }
}
