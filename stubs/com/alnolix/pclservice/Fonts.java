// Stand-in for the PCL service library's printer fonts (not shipped with the app); the app only
// passes them through.
package com.alnolix.pclservice;

public enum Fonts {
}
