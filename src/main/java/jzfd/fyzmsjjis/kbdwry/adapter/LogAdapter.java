/*
 * Lists LogModel entries, each row showing its title and a label numbered by the row's position.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import jzfd.fyzmsjjis.kbdwry.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;

import jzfd.fyzmsjjis.kbdwry.entity.LogModel;

public class LogAdapter extends BaseQuickAdapter<LogModel, BaseViewHolder> {
    SimpleDateFormat monthYearFormat = new SimpleDateFormat("yyyy.MM");
    SimpleDateFormat hourMinFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    SimpleDateFormat weekFormat = new SimpleDateFormat("E");
    public LogAdapter() {
        super(R.layout.item_log);

    }

    @Override
    protected void convert(BaseViewHolder helper, LogModel item) {
        helper.setText(R.id.title, item.getTitle());
        // The number counts from 1, so the first row reads 计次1; it comes from the adapter
        // position, not from the entry itself.
        helper.setText(R.id.time, "计次" + (helper.getAdapterPosition() + 1));


    }



}
