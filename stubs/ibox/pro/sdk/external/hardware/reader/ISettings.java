// Stand-in for the iBox Pro payment SDK (not shipped with the app; its acquiring service and card readers
// are not rebuilt here).
package ibox.pro.sdk.external.hardware.reader;

/** The settings of a reader. */
public interface ISettings {
}
