/*
 * Lazily creates one shared settings object that reads the classpath resource applet.properties
 * once and then answers lookups by key.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.io.InputStream;
import java.util.Properties;

public class AppProperties
{
  private Properties properties=null;
  private boolean loaded=false;

  private static AppProperties instance;

  /**
   * Synchronized, so concurrent first calls build and load only one instance; later calls return
   * it unchanged.
   */
  public static synchronized AppProperties getInstance()
  {
    if(instance==null)
    {
      instance=new AppProperties();
    }
    return instance;
  }

  private void loadProperties()
  {
    properties=new Properties();
    InputStream is=null;

    try
    {
      // The relative name resolves against this class's package; a missing resource yields null,
      // load then throws, and the error is printed with the settings left empty.
      is=getClass().getResourceAsStream("applet.properties");
      properties.load(is);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if(is!=null)
      {
        try { is.close(); } catch(Exception e) { e.printStackTrace(); }
      }
    }
  }


  private AppProperties()
  {
    loadProperties();
  }

  public String getProperty(String key)
  {
    String value="";

    try
    {
       // Gives null for an absent key.
       value= properties.getProperty(key);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return value;
  }
}
