/*
 * Carries a date and time zone from a source component as an AWT event; the constructor stores
 * both as given, and the getters return them unchanged.
 */
package com.belredex.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.util.Date;
import java.util.TimeZone;

public class DateStateEvent extends AWTEvent{
/*
  event id lies just above AWTEvent.RESERVED_ID_MAX
 */

/**
 * DATE_STATE_CHANGED. Event id for a changed date or time zone.
 */
public static final int DATE_STATE_CHANGED         = 2000;
/**
 * DATE_FIRST and DATE_LAST both equal DATE_STATE_CHANGED, so the id range holds exactly one id.
 */
public static final int DATE_FIRST                 = DATE_STATE_CHANGED;
public static final int DATE_LAST                  = DATE_STATE_CHANGED;
    
    Date date;
    TimeZone timeZone;

    public DateStateEvent(Component source, int id, Date date, TimeZone timeZone){
    super(source, id);

    this.date = date;
    this.timeZone = timeZone;
    }

    public Date getDate(){
      return date;
    }
    
    public TimeZone getTimeZone(){
      return timeZone;
    }
  

    public String  paramString(){
    String typeStr;

    // Any other id gets the default label, but the date and zone are still appended, e.g. "unknown
    // type,date=null,zone=null" when both are null.
    switch(id) {
          case DATE_STATE_CHANGED:
              typeStr = "DATE_STATE_CHANGED";
              break;
        default:
        typeStr = "unknown type";
    }

    return typeStr + ",date="+date+",zone="+timeZone;
    }

}
