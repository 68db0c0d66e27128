/*
 * Callback invoked with the Food item a user picked.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.callbacks;

import com.melrinia.cashdesk.mobile.models.Food;

public interface FoodSelectListener {

    void onFoodSelected(Food food);
    
}
