/*
 * Lists EmployeeDto entries. Each row chooses which text goes into the phone and name views, shows
 * the role only when it is non-empty, and shows an invitation status coloured by its state. Clicks
 * pass the employee to EmployeeSelectListener, but only on rows whose status is non-null. The list
 * from setEmployees is kept by reference, a null list counts as empty, and setting it does not
 * notify the view.
 */
package com.melrinia.cashdesk.mobile.views.adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.mobile.horeca.R;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import java.util.List;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder> {
    private List<EmployeeDto> employees;

    private EmployeeSelectListener selectListener;

    @NonNull
    @Override
    public EmployeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_employee, parent, false);

        return new EmployeeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeViewHolder holder, int position) {
        EmployeeDto employee = employees.get(position);

        // Both views are made visible again first, because a recycled holder may have hidden
        // fioView on a previous bind.
        holder.phoneView.setVisibility(View.VISIBLE);
        holder.fioView.setVisibility(View.VISIBLE);

        // Without a first name, phoneView shows the phone number and fioView is hidden. Otherwise
        // the roles swap: the full name goes into phoneView and the phone number into fioView.
        if (CommonUtils.isEmpty3(employee.getFirstName())) {
            holder.phoneView.setText(employee.getPhoneNumber());
            holder.fioView.setVisibility(View.GONE);
        } else {
            holder.fioView.setText(employee.getPhoneNumber());

            String lastName = employee.getLastName();
            String firstName = employee.getFirstName();
            String patronymic = employee.getPatronymic() != null ? employee.getPatronymic() : "";

            // Order is first name, last name, patronymic, joined by spaces. A missing patronymic
            // becomes "", which leaves a trailing space, as in "first last ".
            String fio = firstName + " " + lastName + " " + patronymic;
            holder.phoneView.setText(fio);
        }

        holder.roleView.setText(employee.getUserRole());
        holder.roleView.setVisibility(CommonUtils.isEmpty3(employee.getUserRole()) ?
                View.GONE : View.VISIBLE);

        Resources resources = holder.itemView.getResources();
        if (employee.getStatus() != null) {
            // INVITED shows in orange and DECLINED in red. CREATED and ACCEPTED hide the status
            // view.
            switch (employee.getStatus()) {
                case INVITED:
                    holder.statusView.setText(resources.getString(R.string.invitation_status_invited));
                    holder.statusView.setTextColor(resources.getColor(R.color.orange));
                    holder.statusView.setVisibility(View.VISIBLE);
                    break;
                case DECLINED:
                    holder.statusView.setText(resources.getString(R.string.invitation_status_declined));
                    holder.statusView.setTextColor(resources.getColor(com.selderix.i9000s.api.R.color.red));
                    holder.statusView.setVisibility(View.VISIBLE);
                    break;
                case CREATED:
                case ACCEPTED:
                    holder.statusView.setText(null);
                    holder.statusView.setVisibility(View.GONE);
                    break;
            }

            // Only rows with a non-null status become clickable.
            holder.itemView.setOnClickListener(v -> onEmployeeClick(employee, v));
        } else {
            holder.statusView.setText(null);
            holder.statusView.setVisibility(View.GONE);
            // Clears any listener left from an earlier bind, so a recycled row cannot report a
            // previous employee.
            holder.itemView.setOnClickListener(null);
        }
    }

    private void onEmployeeClick(EmployeeDto employee, View v) {
        if (selectListener != null)
            selectListener.onEmployeeSelected(employee);
    }

    @Override
    public int getItemCount() {
        return employees == null ? 0 : employees.size();
    }

    public void setEmployees(List<EmployeeDto> employees) {
        this.employees = employees;
    }

    public void setEmployeeListener(EmployeeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface EmployeeSelectListener {
        void onEmployeeSelected(EmployeeDto employee);
    }

    public static class EmployeeViewHolder extends RecyclerView.ViewHolder {
        private TextView phoneView;

        private TextView fioView;

        private TextView statusView;

        private TextView roleView;

        public EmployeeViewHolder(@NonNull View itemView) {
            super(itemView);

            phoneView = itemView.findViewById(R.id.text_phone);
            fioView = itemView.findViewById(R.id.text_fio);
            statusView = itemView.findViewById(R.id.text_status);
            roleView = itemView.findViewById(R.id.text_role);
        }
    }
}
