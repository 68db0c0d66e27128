/*
 * Lists waybill documents in a RecyclerView, where the item list can mix three model versions:
 * TtnSingle, TtnSingleV2 and TtnSingleV3. For each row, onBindViewHolder hands the raw item to
 * three getters. Each getter branches on the item's class, walks from document to waybill to
 * header, and returns the number, shipping date or shipper name. When the header is missing or the
 * class is unknown, it falls back to " - ". A click on a row reports its position to an optional
 * TtnItemClickListener.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.egais.simplexml.clientref.OrgInfo;
import com.melrinia.cashdesk.egais.simplexml.clientref_v2.OrgInfoRusV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle.TtnSingle;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle.WayBillType;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.TtnSingleV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v2.WayBillTypeV2;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.TtnSingleV3;
import com.melrinia.cashdesk.egais.simplexml.ttnsingle_v3.WayBillTypeV3;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.util.List;

public class TtnAdapter extends RecyclerView.Adapter<TtnAdapter.TtnViewHolder> {

    /**
     * Holds documents of any of the three versions. The type is resolved per item in the getters,
     * so an unsupported object still binds and shows " - " in every field.
     */
    private List<Object> items; /* v1, v2 or v3 */
    /**
     * Optional, and may be set or replaced at any time, since it is read only when a row is
     * clicked.
     */
    private TtnItemClickListener itemClickListener;

    public TtnAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public TtnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alcohol_admission, parent, false);
        return new TtnViewHolder(view);
    }

    public void setItemClickListener(TtnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(TtnViewHolder holder, int position) {
        Object item = items.get(position);

        holder.numberView.setText(getTtnNumber(item));
        holder.dateView.setText(getShippingDate(item));
        holder.shipperView.setText(getShipperName(item));

        // A new listener is attached on every bind, replacing the one from the row's previous
        // item. It reports the position this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored when no listener has been registered.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Each version keeps the header under its own waybill getter, so the three branches differ
     * only in types; a null header falls through to " - ".
     */
    private String getTtnNumber(Object item) {
        /* v1 */
        if (item instanceof TtnSingle) {
            WayBillType.Header header = ((TtnSingle) item).getDocument().getWayBillType().getHeader();
            if (header != null) {
                return header.getNumber();
            }
        } else
        /* v2 */
        if (item instanceof TtnSingleV2) {
            WayBillTypeV2.Header header = ((TtnSingleV2) item).getDocument().getWayBillTypeV2().getHeader();
            if (header != null) {
                return header.getNumber();
            }
        } else
        /* v3 */
        if (item instanceof TtnSingleV3) {
            WayBillTypeV3.Header header = ((TtnSingleV3) item).getDocument().getWayBillTypeV3().getHeader();
            if (header != null) {
                return header.getNumber();
            }
        }

        return " - ";
    }

    /**
     * Returns the header's shipping date string as stored, without parsing or formatting.
     */
    private String getShippingDate(Object item) {
        /* v1 */
        if (item instanceof TtnSingle) {
            WayBillType.Header header = ((TtnSingle) item).getDocument().getWayBillType().getHeader();
            if (header != null) {
                return header.getShippingDate();
            }
        } else
        /* v2 */
        if (item instanceof TtnSingleV2) {
            WayBillTypeV2.Header header = ((TtnSingleV2) item).getDocument().getWayBillTypeV2().getHeader();
            if (header != null) {
                return header.getShippingDate();
            }
        } else
        /* v3 */
        if (item instanceof TtnSingleV3) {
            WayBillTypeV3.Header header = ((TtnSingleV3) item).getDocument().getWayBillTypeV3().getHeader();
            if (header != null) {
                return header.getShippingDate();
            }
        }

        return " - ";
    }

    /**
     * Shipper naming differs by version. v1 uses the short name and falls back to the full name.
     * v2 and v3 take the short name of the first present of the Fl or Ul parts, checked in that
     * order.
     */
    private String getShipperName(Object item) {
        /* v1 */
        if (item instanceof TtnSingle) {
            WayBillType.Header header = ((TtnSingle) item).getDocument().getWayBillType().getHeader();
            if (header != null) {
                OrgInfo shipper = header.getShipper();
                return shipper.getShortName() == null ?
                        shipper.getFullName() :
                        shipper.getShortName();
            }
        } else
        /* v2 */
        if (item instanceof TtnSingleV2) {
            WayBillTypeV2.Header header = ((TtnSingleV2) item).getDocument().getWayBillTypeV2().getHeader();
            if (header != null) {
                OrgInfoRusV2 shipper = header.getShipper();

                // Fl is checked before Ul, so if both were set the Fl short name wins; with
                // neither set the method falls through to " - ".
                if (shipper.getFl() != null) {
                    return shipper.getFl().getShortName();
                } else if (shipper.getUl() != null) {
                    return shipper.getUl().getShortName();
                }
            }
        } else
        /* v3 */
        if (item instanceof TtnSingleV3) {
            WayBillTypeV3.Header header = ((TtnSingleV3) item).getDocument().getWayBillTypeV3().getHeader();
            if (header != null) {
                OrgInfoRusV2 shipper = header.getShipper();

                if (shipper.getFl() != null) {
                    return shipper.getFl().getShortName();
                } else if (shipper.getUl() != null) {
                    return shipper.getUl().getShortName();
                }
            }
        }

        return " - ";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TtnViewHolder extends RecyclerView.ViewHolder {

        private TextView numberView;
        private TextView dateView;
        private TextView shipperView;

        public TtnViewHolder(View itemView) {
            super(itemView);

            numberView = (TextView) itemView
                    .findViewById(R.id.text_ttn_number);
            dateView = (TextView) itemView
                    .findViewById(R.id.text_ttn_shipping_date);
            shipperView = (TextView) itemView
                    .findViewById(R.id.text_shipper_name);
        }
    }

    /**
     * The position passed is the one the row was bound with, an index into the list given to the
     * constructor.
     */
    public interface TtnItemClickListener {
        /**
         * @param position position of an item in the dataset
         */
        void onItemClick(int position);
    }
}
