package com.belredex.ui;

/**
 * PopupContainer implementation that checks whether the Java vendor
 * is Netscape or Microsoft and holds an enabled flag.
 */
public class BrowserSupport implements PopupContainer
{
    private static boolean netscapeOrMicrosoft;
    boolean enabled = true;

    /**
     * Runs once per class load. The vendor is lowercased and matched as a substring.
     */
    static
    {
        // check the vendor property for netscape or microsoft
        String vendor = System.getProperty("java.vendor").toLowerCase();

        if (vendor.indexOf("netscape") > -1) {
            netscapeOrMicrosoft = true;
        }
        else if (vendor.indexOf("microsoft") > -1) {
            netscapeOrMicrosoft = true;
        }
    }

// constructor -----------------------------------------------------------------

    public BrowserSupport()
    {
    }

    /**
     * Reports only the vendor check. setOpen has no effect on it.
     */
    public boolean isOpen()
    {
        return netscapeOrMicrosoft;
    }

    public void setOpen(boolean value)
    {
        enabled = value;
    }

    /**
     * @return <code>boolean</code> the enabled flag set by setOpen.
     */
    public boolean isModal()
    {
        // setOpen sets this flag, so isModal returns the last value passed to it, true by default.
        return enabled;
    }
}
