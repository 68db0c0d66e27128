/*
 * Shows CompositeGood entries as tiles and counts taps per item. Each bind looks up the good's
 * nomenclature, then fills in the name, selling price, the contractor's short name and an icon.
 * Tapping a row adds that good's quantity to a running total in totals and shows the sum on the
 * row as " x qty". Call setGoods before items are shown; while goods is null, getItemCount reports
 * zero. getTotals hands out the same live map, so callers see every tap's effect.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.db.dao.ContractorDao;
import com.melrinia.cashdesk.mobile.db.dao.NomenclatureDao;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.PreferenceStore;
import com.melrinia.cashdesk.mobile.util.CommonUtils;
import com.melrinia.cashdesk.mobile.util.ImageLoader;
import com.melrinia.cashdesk.mobile.util.MoneyFormat;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NomenclatureAdapter extends RecyclerView.Adapter<NomenclatureAdapter.NomenclatureViewHolder> {

    class NomenclatureViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView price;
        TextView subtitle;
        TextView contractor;
        TextView quantityLabel;
        ImageView picture;
        ImageView icon;
        View highlight;

        private NomenclatureViewHolder(View v) {
            super(v);
            // the row has no highlight view, so highlight stays null
            name = (TextView) v.findViewById(R.id.text_nomenclature_name);
            price = (TextView) v.findViewById(R.id.text_nomenclature_price);
            subtitle = (TextView) v.findViewById(R.id.text_nomenclature_subtitle);
            contractor = (TextView) v.findViewById(R.id.text_contractor);
            quantityLabel = (TextView) v.findViewById(R.id.text_nomenclature_count);
            picture = (ImageView) v.findViewById(R.id.image_picture);
            icon = (ImageView) v.findViewById(R.id.image_icon);
        }
    }

    private Context context;
    private List<CompositeGood> goods;
    private NomenclatureDao nomenclatureDao;
    private ContractorDao contractorDao;
    /**
     * Maps a nomenclature id to its summed quantity. It is filled only by taps through addTotal
     * and is never cleared in this class, so tallies last as long as the adapter.
     */
    private Map<Long, BigDecimal> totals;

    public NomenclatureAdapter(Context context) {

        this.context = context;
        totals = new HashMap<>();
        nomenclatureDao = new NomenclatureDao();
        contractorDao = new ContractorDao();
    }

    @Override
    public void onBindViewHolder(NomenclatureViewHolder holder, int position) {

        bindNomenclature(holder, position);
    }

    @Override
    public NomenclatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    public NomenclatureViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so the XML layout params apply, with attachToRoot false because
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nomenclature, parent, false);
        return new NomenclatureViewHolder(v);
    }

    public void bindNomenclature(NomenclatureViewHolder holder, int position) {

        // The position indexes goods directly, so the list must not change size without notifying
        // the adapter.
        final CompositeGood good = this.goods.get(position);
        String name = "";
        String price = "";
        String contractor = "";
        // The contractor view is hidden first because holders are recycled. If the nomenclature
        // has a contractor id but no contractor is found, the view is visible with empty text.
        holder.contractor.setVisibility(View.GONE);

        // The DAO is keyed by a string, so the numeric id goes through String.valueOf.
        NomenclatureDto nomenclature = (NomenclatureDto) nomenclatureDao.findById(String.valueOf(good.getNomenclatureId()));
        if (CommonUtils.isPresent((Object) nomenclature.getName())) {
            name = nomenclature.getName();
        }

        if (nomenclature.getSellingPrice() != null) {
            price = MoneyFormat.formatRubles(nomenclature.getSellingPrice());
        }

        if (nomenclature.getContractorId() != null) {
            holder.contractor.setVisibility(View.VISIBLE);
            ContractorDto contractorDto = (ContractorDto) contractorDao.findById(String.valueOf(nomenclature.getContractorId()));
            if (contractorDto != null) {
                contractor = contractorDto.getShortName();
            }
        }

        // The picture is fetched only when the nomenclature has one and the image preference is
        // on. Otherwise the camera placeholder is set so a recycled row doesn't keep an old image.
        if (!CommonUtils.isEmpty(nomenclature.getPicture())
                && PreferenceStore.getBool(BoolPref.LOAD_NOMENCLATURES_IMAGES)) {
            ImageLoader.getInstance().load(holder.icon, String.valueOf(nomenclature.getPicture()),
                    App.getInstance().getCurrentTradeObject().getOrganizationId());
        }
        else {
            holder.icon.setImageResource(R.drawable.ic_photo_camera_gray_24dp);
        }

        holder.name.setText(name);
        holder.price.setText(price);
        holder.contractor.setText(contractor);
        // The picture view is reset to plain white on every bind, whatever the nomenclature holds.
        holder.picture.setImageResource(com.selderix.i9000s.api.R.color.white);
        holder.subtitle.setText(null);

        if (holder.highlight != null) {
            holder.highlight.setBackgroundColor(context.getResources().getColor(com.selderix.i9000s.api.R.color.white));
        }

        // A new listener is attached on each bind so it captures this position's good and holder
        // rather than a recycled one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, two taps on a good with quantity 1.5 leave 3.0 in totals, and the
                // label shows " x " followed by the formatted 3.
                addTotal(good.getNomenclatureId(), good.getQuantity());
                String str = totals.containsKey(nomenclature.getId()) ?
                        String.format(Locale.getDefault(), " x %s",
                                MoneyFormat.formatQuantity(totals.get(nomenclature.getId())))
                        : "";

                holder.quantityLabel.setText(str);
            }
        });
    }

    @Override
    public int getItemCount() {

        return goods == null ? 0 : goods.size();
    }

    public void setGoods(List<CompositeGood> goods) {

        this.goods = goods;
    }

    /**
     * Returns the live map rather than a copy, so changes by the caller affect what later taps add
     * to.
     */
    public Map<Long, BigDecimal> getTotals() {

        return totals;
    }

    /**
     * The first tap for an id stores qty as given, and later taps add to it with BigDecimal.add.
     */
    private void addTotal(Long nomenclatureId, BigDecimal qty) {

        BigDecimal totalQty = totals.get(nomenclatureId);

        if (totalQty != null) {
            totals.put(nomenclatureId, totalQty.add(qty));
        } else {
            totals.put(nomenclatureId, qty);
        }
    }
}
