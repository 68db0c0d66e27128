/*
 * Lists printer configurations held in memory, one text row each, showing the printer's address
 * or, when it has none, the name of its type. Tapping a row reports its layout position to a
 * PrinterSelectListener. A long-press opens a menu with a single Delete item whose group id is the
 * row's adapter position.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.printer.PrinterConfig;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.views.online_orders.callbacks.PrinterSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty, so no rows appear until setPrinters is called.
 */
public class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.PrinterHolder>{
    private List<PrinterConfig> printers;
    private PrinterSelectListener printerListener;

    public PrinterAdapter() {
        printers = new ArrayList<>();
    }

    @Override
    public PrinterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_printer, parent, false);
        PrinterHolder holder = new PrinterHolder(view);
        // The listener is copied into each holder when the holder is created, so
        // setPrinterListener must be called before rows are first laid out; holders made earlier
        // keep the listener they were given.
        holder.setListener(this.printerListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(PrinterHolder holder, int position) {
        PrinterConfig item = printers.get(position);
        // An address that CommonUtils.isEmpty treats as empty falls back to the string resource
        // named by the printer's type.
        holder.nameText.setText(CommonUtils.isEmpty((Object) item.getAddress()) ? App.getInstance().getString(item.getType().getNameResId()) : item.getAddress());
    }


    @Override
    public int getItemCount() {
        return printers.size();
    }

    /**
     * Stores the caller's list itself; no change notification is sent here.
     */
    public void setPrinters(List<PrinterConfig> printers) {
        this.printers = printers;
    }

    public void setPrinterListener(PrinterSelectListener printerListener) {
        this.printerListener = printerListener;
    }

    public static class PrinterHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener
    {
        private TextView nameText;
        private PrinterSelectListener listener;

        public PrinterHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text_name);
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener a tap does nothing.
            if (listener != null)
                listener.onPrinterSelected(getLayoutPosition());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
            TypefaceSpan typefaceSpan = new TypefaceSpan("montserrat_light");
            SpannableStringBuilder sb = new SpannableStringBuilder(App.getInstance().getString(R.string.delete));
            sb.setSpan(typefaceSpan, 0, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(
                    new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.blue_text_color)),
                    0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The adapter position becomes the group id, which ties the Delete item to an index in
            // the printers list.
            menu.add(getAdapterPosition(), R.id.menu_item_delete, 0, sb);
        }

        public void setListener(PrinterSelectListener listener) {
            this.listener = listener;
        }
    }

}
