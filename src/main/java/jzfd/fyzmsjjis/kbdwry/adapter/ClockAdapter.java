/*
 * Binds one alarm per row: time, repeat text, vibrate setting and an on/off label whose colour
 * follows the state. Count, items and ids are read live from the stored list, so they change as
 * soon as the caller changes that list.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.view.clock.ClockBean;

/**
 * Alarm rows over the caller's own list; the caller refills that list and notifies.
 */
public class ClockAdapter extends BaseAdapter {
    private final Context context;
    private final List<ClockBean> clocks;

    public ClockAdapter(Context context, List<ClockBean> clocks) {
        this.context = context;
        this.clocks = clocks;
    }

    @Override
    public int getCount() {
        return clocks.size();
    }

    @Override
    public ClockBean getItem(int position) {
        return clocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the alarm's database id, not its position.
        return clocks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is offered, and its holder rides in
        // the view tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_clock, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClockBean clock = clocks.get(position);
        // Only 1 counts as on; any other stored value shows as off.
        boolean on = clock.getIsSwitchOn() == 1;
        holder.time.setText(clock.getTime());
        holder.repeat.setText(clock.getRepeat());
        // The stored text follows the label as is, e.g. 是 gives 振动：是.
        holder.vibrate.setText("振动：" + clock.getIfVibrate());
        holder.onOff.setText(on ? "已开启" : "已关闭");
        holder.onOff.setTextColor(ContextCompat.getColor(context,
                on ? R.color.alarm_on : R.color.alarm_off));
        return convertView;
    }

    static class ViewHolder {
        final TextView time, repeat, vibrate, onOff;

        ViewHolder(View v) {
            time = v.findViewById(R.id.tv_item_time);
            repeat = v.findViewById(R.id.tv_item_repeat);
            vibrate = v.findViewById(R.id.tv_item_vibrate);
            onOff = v.findViewById(R.id.tv_item_switch);
        }
    }
}
