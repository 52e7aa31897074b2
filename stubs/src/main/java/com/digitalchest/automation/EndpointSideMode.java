// Stand-in for the digital-chest mod's EndpointSideMode: what a side of a chest does for automation.
package com.digitalchest.automation;

public enum EndpointSideMode {
    /** Takes items in and lets them be pulled out; pushes nothing itself. */
    NORMAL,
    /** Pushes its items into a connected pipe network; takes nothing in. */
    OUTPUT
}
