// Stand-in for androidx.databinding:databinding-runtime (not served): the component interface that
// the data-binding compiler generates per app. This app's layouts use no binding-adapter instances,
// so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
