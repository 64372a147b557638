package com.belredex.ui;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A dialog class holding a DatePanel having <b>OK</b> and <b>Cancel</b>
 * buttons. This is a subclass of ConfirmDialog. The <b>OK</b> and
 * <b>Cancel</b> button labels can be changed from their default values.
 * <p/>
 */
public class DateTimeDialog extends ConfirmDialog
{
    public final static String OK_LABEL = "OK";
    public final static String CANCEL_LABEL = "Cancel";

    public final static int WIDTH = 450;
    public final static int HEIGHT = 400;

    private DatePanel panel;
    private Date date;
    private TimeZone timeZone;

// constructors ---------------------------------------------------------------

    /**
     * Constructs a DateTime dialog instance for the given applet
     * with the title specified, using the current date and the
     * default time zone.
     * <p>
     * @param app   Non-null local applet instance.
     * @param title The title of the dialog.
     */
    public DateTimeDialog(Applet app, String title)
    {
        // Uses the current time and the default time zone.
        this(AppletUtil.getFrame(app), title, Calendar.getInstance().getTime(),
             TimeZone.getDefault(), WIDTH, HEIGHT);
    }

    /**
     * Constructs a DateTime dialog instance for the given applet
     * with the title and date value specified, using the default size.
     * <p>
     * @param app   Non-null local applet instance.
     * @param title The title of the dialog.
     * @param date  Date to use for initial value.
     * @param zone  Time zone to use for initial value.
     */
    public DateTimeDialog(Applet app, String title, Date date, TimeZone zone)
    {
        this(AppletUtil.getFrame(app), title, date, zone, WIDTH, HEIGHT);
    }

    /**
     * Constructs a DateTime dialog instance for the given frame
     * with the title and date value specified, using the default size.
     * <p>
     * @param frame Non-null local frame instance.
     * @param title The title of the dialog.
     * @param date  Date to use for initial value.
     * @param zone  Time zone to use for initial value.
     */
    public DateTimeDialog(Frame frame, String title, Date date, TimeZone zone)
    {
        this(frame, title, date, zone, WIDTH, HEIGHT);
    }

    /**
     * Constructs a DateTime dialog instance for the given frame
     * with the title, date value and size specified.
     * <p>
     * @param frame Non-null local frame instance.
     * @param title The title of the dialog.
     * @param date  Date to use for initial value.
     * @param zone  Time zone to use for initial value.
     */
    public DateTimeDialog(Frame frame, String title, Date date, TimeZone zone,
                          int width, int height)
    {
        // The date panel is not built here; it stays null until layoutContents runs.
        super(frame, title, null, width, height);
        // Only stores the labels. The buttons come from createButtonPanel in layoutContents.
        setLabels(OK_LABEL, CANCEL_LABEL);

        // Null values are replaced, so getDate and getTimeZone never return null after
        // construction.
        setDate(date);
        setTimeZone(zone);
    }

    /**
     * Call this method to change the default labels of the buttons
     * of this dialog.
     * <p>
     * @param yes Label for the <b>OK</b> button.
     * @param no  Label for the <b>Cancel</b> button.
     */
    public void setLabels(String yes, String no)
    {
        yesLabel = yes;
        noLabel = no;
    }

    /**
     * @return <code>DatePanel</code> the instance of the date panel
     *      being used in this dialog.
     */
    public DatePanel getPanel()
    {
        return panel;
    }

    /**
     * @return <code>Date</code> the date value of this dialog.
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * Set the date value of this dialog.  A null date is replaced
     * by the current date.
     * <p>
     * @param date Date value for this dialog.
     */
    public void setDate(Date date)
    {
        // Replaces null with the current time, so getDate never returns null afterwards.
        if (date == null) date = Calendar.getInstance().getTime();
        this.date = date;
    }

    /**
     * @return <code>TimeZone</code> the time zone of this dialog.
     */
    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    /**
     * Set the time zone used by this dialog.  A null zone is replaced
     * by the default time zone.
     * <p>
     * @param zone TimeZone for this dialog.
     */
    public void setTimeZone(TimeZone zone)
    {
        if (zone == null) zone = TimeZone.getDefault();
        timeZone = zone;
    }

    /**
     * Copies the panel's date and zone before the superclass dispatches, so code reading getDate
     * or getTimeZone sees the selection. Requires that layoutContents has already created the
     * panel.
     */
    protected void dispatchResult(AWTEvent e)
    {
        setDate(getPanel().getSelectedDate());
        setTimeZone(getPanel().getEffectiveZone());
        super.dispatchResult(e);
    }

// Internal component construction methods ----------------------------------------------------
    /**
     * Pack this dialog after layout is finished?
     * <p>
     * @return <code>boolean</code> false DateTime dialog has defined size.
     */
    protected boolean shouldPack()
    {
        // Keeps the given size (450 × 400 by default) instead of shrinking to the preferred size.
        return false;
    }

    /**
     * This is where the components of this dialog are added. The panel is added
     * to the dialog's center area, while the button container panel is added
     * to the bottom.
     */
    protected void layoutContents()
    {
        // The panel takes the date and zone current at this point. Later setDate or setTimeZone
        // calls do not update it.
        panel = new DatePanel(getDate(), getTimeZone());

        setLayout(new BorderLayout());
        Container bottom = new Panel();
        bottom.setLayout(new BorderLayout());
        bottom.add("Center", createButtonPanel());

        add("Center", panel);
        add("South", bottom);
    }
}
