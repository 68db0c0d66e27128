/*
 * Resolves a data-binding object for an inflated layout in two steps. A static table turns the
 * Android layout resource id into a small internal id, then a switch on that id checks the root
 * view's tag and builds the binding class for that layout. The single-view overload does all the
 * work, while the multi-view overload only checks the tag and returns null. Layouts this mapper
 * does not know yield null, and collectDependencies adds the base-adapters mapper so the
 * data-binding framework also consults it.
 */
package com.melrinia.cashdesk.mobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.binding.AlphaFnInfoBindingImpl;
import com.melrinia.cashdesk.mobile.binding.AlphaProjectKktInfoBindingImpl;
import com.melrinia.cashdesk.mobile.binding.AtolFnInfoBindingImpl;
import com.melrinia.cashdesk.mobile.binding.AtolKktInfoBindingImpl;
import com.melrinia.cashdesk.mobile.binding.MsposKktInfoBinding2;
import com.melrinia.cashdesk.mobile.binding.NotificationItemBinding;
import com.melrinia.cashdesk.mobile.binding.PushesBinding;
import com.melrinia.cashdesk.mobile.binding.ObnolorFnInfoBindingImpl;
import com.melrinia.cashdesk.mobile.binding.ObnolorKktInfoBinding;
import com.melrinia.cashdesk.mobile.binding.SrraKktInfoBinding;
import com.melrinia.cashdesk.mobile.binding.ViewPagerBinding;
import com.melrinia.cashdesk.mobile.binding.WebViewBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class LayoutDataBinderMapper extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for an absent key, and both
   * getDataBinder overloads treat any id above zero as a known layout.
   */
  private static final int LAYOUT_ACTIVITYGOODSREPORTS = 1;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONVIEW = 2;

  private static final int LAYOUT_INCLUDEAFPFNINFO = 3;

  private static final int LAYOUT_INCLUDEATOLFNINFO = 4;

  private static final int LAYOUT_INCLUDESTRICHFNINFO = 5;

  private static final int LAYOUT_INFLATEKKTINFOAFP = 6;

  private static final int LAYOUT_INFLATEKKTINFOATOL = 7;

  private static final int LAYOUT_INFLATEKKTINFOMSPOS = 8;

  private static final int LAYOUT_INFLATEKKTINFOSRRA = 9;

  private static final int LAYOUT_INFLATEKKTINFOSTRICH = 10;

  private static final int LAYOUT_INFLATENOTIFICATIONVIEW = 11;

  private static final int LAYOUT_INFLATENOTIFICATIONSLIST = 12;

  private static final int LAYOUT_ITEMPUSH = 13;

  /**
   * Keyed by resource id from the horeca R class; the initial capacity of 13 matches the number of
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Adding a layout needs three matching edits: a constant above, an entry here and a case in
    // getDataBinder. An entry without a case makes getDataBinder return null after the tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.activity_goods_reports, LAYOUT_ACTIVITYGOODSREPORTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.fragment_notification_view, LAYOUT_FRAGMENTNOTIFICATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.include_afp_fn_info, LAYOUT_INCLUDEAFPFNINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.include_atol_fn_info, LAYOUT_INCLUDEATOLFNINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.include_strich_fn_info, LAYOUT_INCLUDESTRICHFNINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.inflate_kkt_info_afp, LAYOUT_INFLATEKKTINFOAFP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.inflate_kkt_info_atol, LAYOUT_INFLATEKKTINFOATOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.inflate_kkt_info_mspos, LAYOUT_INFLATEKKTINFOMSPOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.inflate_kkt_info_srra, LAYOUT_INFLATEKKTINFOSRRA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.inflate_kkt_info_strich, LAYOUT_INFLATEKKTINFOSTRICH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.inflate_notification_view, LAYOUT_INFLATENOTIFICATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.inflate_notifications_list, LAYOUT_INFLATENOTIFICATIONSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrinia.cashdesk.mobile.horeca.R.layout.item_push, LAYOUT_ITEMPUSH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId) {
    // For a view inflated from item_push the lookup gives 13 and the switch builds
    // NotificationItemBinding; an unregistered resource id gives 0 and the method skips straight
    // to returning null.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(localizedLayoutId);
    if(internalId > 0) {
      Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error rather than as an unknown
      // layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: match the tag, return the binding, otherwise throw; no case
      // falls through to the next.
      switch(internalId) {
        case  LAYOUT_ACTIVITYGOODSREPORTS: {
          // The tag must equal this exact string; any other tag for a known layout throws
          // IllegalArgumentException naming both the layout and the received tag, instead of being
          // bound by the wrong class.
          if ("layout/activity_goods_reports_0".equals(tag)) {
            return new com.melrinia.cashdesk.mobile.binding.DateIntervalBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods_reports is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONVIEW: {
          if ("layout/fragment_notification_view_0".equals(tag)) {
            return new WebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEAFPFNINFO: {
          if ("layout/include_afp_fn_info_0".equals(tag)) {
            return new AlphaFnInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_afp_fn_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEATOLFNINFO: {
          if ("layout/include_atol_fn_info_0".equals(tag)) {
            return new AtolFnInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_atol_fn_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESTRICHFNINFO: {
          if ("layout/include_strich_fn_info_0".equals(tag)) {
            return new ObnolorFnInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_strich_fn_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOAFP: {
          if ("layout/inflate_kkt_info_afp_0".equals(tag)) {
            return new AlphaProjectKktInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_afp is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOATOL: {
          if ("layout/inflate_kkt_info_atol_0".equals(tag)) {
            return new AtolKktInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_atol is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOMSPOS: {
          if ("layout/inflate_kkt_info_mspos_0".equals(tag)) {
            return new MsposKktInfoBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_mspos is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOSRRA: {
          if ("layout/inflate_kkt_info_srra_0".equals(tag)) {
            return new SrraKktInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_srra is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOSTRICH: {
          if ("layout/inflate_kkt_info_strich_0".equals(tag)) {
            return new ObnolorKktInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_strich is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATENOTIFICATIONVIEW: {
          if ("layout/inflate_notification_view_0".equals(tag)) {
            return new ViewPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inflate_notification_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATENOTIFICATIONSLIST: {
          if ("layout/inflate_notifications_list_0".equals(tag)) {
            return new PushesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for inflate_notifications_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUSH: {
          if ("layout/item_push_0".equals(tag)) {
            return new NotificationItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_push is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int localizedLayoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(localizedLayoutId);
    // No layout in the table is bound from several root views, so for a known id this only
    // enforces the tag rule and still returns null.
    if(internalId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers returned here are also consulted by the data-binding framework, so layouts bound by
    // the base adapters resolve even though they are absent from the table above.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
