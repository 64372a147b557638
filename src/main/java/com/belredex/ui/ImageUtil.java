package com.belredex.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Vector;

/** Utility of general use image operations */
public class ImageUtil {

   /**
    * Image not found placeholder text displayed in place of the image when an
    * image was not found. The default value is "Image Not Found".
    */
   protected static String[] placeholderText = { "Image", "Not", "Found" };

   /**
    * Image not found placeholder width displayed in place of the image when an
    * image was not found. The default value is 48.
    */
   protected static int placeholderWidth = 48;

   /**
    * Image not found placeholder height displayed in place of the image when an
    * image was not found. The default value is 48.
    */
   protected static int placeholderHeight = 48;

   /** Size of image cache */
   protected static int cacheSize = 200;

   /** Next entry in image cache for image to be inserted */
   protected static int cacheNext = 0;

   /** A cache of recently loaded images */
   protected static Vector cache = new Vector(cacheSize);

   /** Collator to use for locale specific image names */
   protected static Collator collator = Collator.getInstance();

   /**
    * Resets the image cache clearing it of any cached entries. Future calls to
    * <code>loadImage</code> will take the time to again load the image.
    */
   public static synchronized void clearCache() {
      // Also resets the insertion point, so the next load is stored at index 0.
      cacheNext = 0;
      cache = new Vector(cacheSize);
   }

   /**
    * Loads an image that is found via the relative path name. If the image
    * cannot be loaded, a placeholder image may be returned instead; on an
    * error null is returned.
    * 
    * @param applet
    *           the applet making the call for resolving the relative path and
    *           for getting the Web page information for the code base.
    * @param iconName
    *           the name of the icon that is relative to the applet.
    * @return the image for the icon.
    */

   public static synchronized Image loadImage(Applet applet, String iconName) {

      // Check for valid arguments
      Assertions.assertNotNullWithMessage(applet,
            "ImageUtil.loadImage: Invalid applet argument");
      Assertions.assertTrueWithMessage((iconName != null)
            && (iconName.length() > 0),
            "ImageUtil.loadImage: Invalid icon argument");

      // Lookup the icon to see if is in the cache
      CollationKey iconKey = collator.getCollationKey(iconName);
      // Lookup and insert run under the class lock, as does clearCache, so the static cache
      // changes one call at a time. Entries match by the collation key of the name under the
      // default locale's collator, through CollatedImageKey equality.
      CollatedImageKey imageKey = new CollatedImageKey(iconKey);
      int index = cache.indexOf(imageKey);
      Image image = null;

      // Use cached icon if there is one available
      if (index != -1) {
         image = ((CollatedImageKey) cache.elementAt(index)).getImage();
      } else {

         // Load the image from the icon relative path name
         try {

            // Remove leading slash used for jar loading
            // if loading from applet or local disk
            String noslash = iconName;
            // The code base URL is resolved without the leading slash. The resource fallback below
            // keeps the slash, so there the name resolves from the class path root.
            if (iconName.startsWith("/")) {
               noslash = iconName.substring(1);
            }
            // Attempt loading via the code base
            Image imageTry = applet.getImage(applet.getCodeBase(), noslash);
            // A failed load here is not an error: image becomes null and the resource stream is
            // tried next.
            try {
               image = waitForImageNotify(applet, imageTry);
            } catch (IllegalArgumentException iae) {
               image = null;
            }
            // Attempt loading via getResourceAsStream alternate approach
            if (image == null) {
               InputStream ins = applet.getClass().getResourceAsStream(
                     iconName);
               if (ins != null) {
                  try {
                     ByteArrayOutputStream bos = new ByteArrayOutputStream();
                     byte[] b = new byte[4096];
                     int n;
                     while ((n = ins.read(b)) != -1) {
                        bos.write(b, 0, n);
                     }
                     image = Toolkit.getDefaultToolkit().createImage(bos.toByteArray());
                  } finally {
                     ins.close();
                  }
               }
               // waitForImage turns a failed load into the placeholder, so the image cached below
               // may not be the icon.
               image = waitForImage(applet, image);
            }
         } catch (Exception e) {
            // Any exception returns null and caches nothing, so the next call for this name tries
            // again.
            System.out.println("ImageUtil.loadImage: " + e);
            return (null);
         }
         // Placeholders are cached like real images, so a name that once failed keeps its
         // placeholder until clearCache.
         imageKey.setImage(image);
         if (cache.size() < cacheSize) {
            cache.insertElementAt(imageKey, cacheNext);
         } else {
            cache.setElementAt(imageKey, cacheNext);
         }
         // cacheNext never exceeds the vector's size, so both calls stay in bounds. It wraps
         // to 0 after cacheSize entries, and later entries replace the oldest.
         cacheNext = (cacheNext + 1) % cacheSize;
      }
      return image; // May or may not be the icon if a placeholder was created
   }

   /**
    * Creates a image and waits for it to be loaded. If the image could not be
    * loaded, a placeholder image is generated and returned.
    * 
    * @param component
    *           the component to be used to make the image.
    * @param image
    *           the loaded image.
    * @return the image if it can be loaded without error otherwise a
    *         placeholder image.
    */
   public static Image waitForImage(Component component, Image image) {

      // Never throws for a failed load. It returns the image, a generated placeholder, or null
      // when interrupted while preparing the placeholder.
      Assertions.assertNotNullWithMessage(component,
            "ImageUtil.waitForImage: Invalid component argument");
      // Wait for the image to load, and if not found or other issue, then throw
      // exception
      MediaTracker tracker = new MediaTracker(component);
      Image newImage = null;
      try {
         newImage = waitForImageNotify(component, image);
      } catch (IllegalArgumentException iae) {

         // Could not create image, so generate background image to
         // replace the non added image in its place
         newImage = component.createImage(placeholderWidth, placeholderHeight);
         try {
            tracker.addImage(newImage, 0);
            tracker.waitForID(0);
         } catch (InterruptedException e) {
            iae.printStackTrace();
            return (null);
         }
         Graphics ig = newImage.getGraphics();
         FontMetrics fontMetrics = ig.getFontMetrics();

         // Fill the entire area with a solid color
         ig.setColor(ColorScheme.defaultFill);
         ig.fillRect(0, 0, placeholderWidth, placeholderHeight);

         // Draw the label centered
         ig.setColor(ColorScheme.bodyText);
         int height = fontMetrics.getHeight();
         // Centers the block of lines vertically. With height 48, three lines and a 12-pixel font,
         // the block starts at (48 - 36) / 2 = 6, and the first baseline sits at 6 plus the
         // ascent.
         int y = ((placeholderHeight - placeholderText.length * height) / 2)
               + fontMetrics.getAscent();
         for (int i = 0; i < placeholderText.length; i++) {
            ig.drawString(placeholderText[i],
                  (placeholderHeight - fontMetrics
                        .stringWidth(placeholderText[i])) / 2, y);
            y += height;
         }
         ig.dispose();
      }
      return (newImage);
   }

   /**
    * Creates a image and waits for it to be loaded. If the image could not be
    * loaded then IllegalArgumentException is thrown.
    * 
    * @param component
    *           the component to be used to make the image.
    * @param image
    *           the loaded image.
    * @return the image if it can be loaded without error otherwise exception is
    *         thrown.
    */
   public static Image waitForImageNotify(Component component, Image image)
         throws IllegalArgumentException {

      // Check arguments for validity
      Assertions
            .assertNotNullWithMessage(component,
                  "ImageUtil.waitForImageNotify: invalid component argument");
      Assertions.assertNotNullWithMessage(image,
            "ImageUtil.waitForImageNotify: invalid image argument");

      // Wait for the image to load
      MediaTracker tracker = new MediaTracker(component);
      // Becomes true only when the COMPLETE bit is set. Errored, aborted or still loading all
      // count as a failure.
      boolean loaded = false;
      try {
         tracker.addImage(image, 0);
         tracker.waitForID(0);
      } catch (InterruptedException e) {
         // An interrupt is only logged; the status check in finally still decides the outcome.
         e.printStackTrace();
      } finally {

         // Check if the image completely loaded
         try {
            // Passing false queries the status without starting a load.
            loaded = ((tracker.statusID(0, false) & MediaTracker.COMPLETE) == MediaTracker.COMPLETE);
         } catch (Exception e) {
            System.out
                  .println("ImageUtil.waitForImageNotify: A security exception may occur if applet is loaded as a file and not via a web server and the path does not exists.");
            throw new IllegalArgumentException(
                  "ImageUtil.waitForImageNotify: " + e.getMessage());
         } finally {
            // When statusID throws, loaded stays false, so this exception, without the cause's
            // message, is the one that reaches the caller.
            if (!loaded) {
               throw new IllegalArgumentException(
                     "ImageUtil.waitForImageNotify");
            }
         }
      }
      // The same image object passed in is returned.
      return (image);
   }

   /**
    * Draws the buffered image centered within the specified component.
    * 
    * @param component
    *           the component being rendered to.
    * @param g
    *           the graphical context being rendered to.
    * @param image
    *           the buffer image.
    */
   public static void drawImageCentered(Component component, Graphics g,
         Image image) {
      // A failed load is drawn as the placeholder. An image larger than the component gets
      // negative offsets and is clipped evenly on both sides.
      Assertions.assertNotNull(image);

      // Size of the component
      Dimension size = component.getSize();

      // Wait for image
      image = waitForImage(component, image);

      // Paint the image in the graphics context at the specified location
      g.drawImage(image, (size.width - image.getWidth(component)) / 2,
            (size.height - image.getHeight(component)) / 2, component);
   }

   /**
    * Draws the buffered image scaled to the size of the specified component.
    * 
    * @param component
    *           the component being rendered to.
    * @param g
    *           the graphical context being rendered to.
    * @param image
    *           the buffer image.
    */
   public static void drawImageScaled(Component component, Graphics g,
         Image image) {
      Assertions.assertNotNull(image);

      // Size of the component
      Dimension size = component.getSize();

      // Wait for image
      image = waitForImage(component, image);

      // The image is stretched to the component's exact size; its aspect ratio is not kept.
      g.drawImage(image, 0, 0, size.width, size.height, component);
   }

   /**
    * Draws the buffered image tiled to entirely fill the specified component.
    * 
    * @param component
    *           the component being rendered to.
    * @param g
    *           the graphical context being rendered to.
    * @param image
    *           the buffer image.
    */
   public static void drawImageTiled(Component component, Graphics g,
         Image image) {
      Assertions.assertNotNull(component);
      Assertions.assertNotNull(g);
      Assertions.assertNotNull(image);

      // Size of the component
      Dimension size = component.getSize();

      // Wait for image
      image = waitForImage(component, image);

      // Paint the image onto the graphics context until filled on
      // all sides limited by the component size
      int iw = image.getWidth(component);
      int ih = image.getHeight(component);
      // -1 means the size is not yet known, and the loops need real sizes to advance. Tiling
      // starts at the top left corner, so the last row and column are clipped at the component
      // edge.
      Assertions.assertTrue(iw != -1 && ih != -1);
      for (int x = 0; x < size.width; x += iw) {
         for (int y = 0; y < size.height; y += ih) {
            g.drawImage(image, x, y, component);
         }
      }
   }

   /**
    * Returns the disabled state image. The image is currently returned
    * unchanged.
    * 
    * @param component
    *           the component to be used to make the image.
    * @param image
    *           the initial state of the button which in the call is the enabled
    *           image.
    * @return the disabled state image.
    */
   public static Image createDisabledImage(Component component, Image image) {
      // Verify image arguments are valid
      Assertions
            .assertNotNullWithMessage(component,
                  "ImageUtil.createDisabledImage: Invalid component argument");
      Assertions.assertNotNullWithMessage(image,
            "ImageUtil.createDisabledImage: Invalid image argument");

      return (image);
   }

   /**
    * Returns the normal state image. The image is currently returned
    * unchanged.
    * 
    * @param component
    *           the component to be used to make the image.
    * @param image
    *           the initial state of the button which in the call is the enabled
    *           image.
    * @return the regular image.
    */
   public static Image createEnabledImage(Component component, Image image) {
      // Verify image arguments are valid
      Assertions
            .assertNotNullWithMessage(component,
                  "ImageUtil.createEnabledImage: Invalid component argument");
      Assertions.assertNotNullWithMessage(image,
            "ImageUtil.createEnabledImage: Invalid image argument");

      return (image);
   }

   /**
    * Returns the highlighted state image. The image is currently returned
    * unchanged.
    * 
    * @param component
    *           the component to be used to make the image.
    * @param image
    *           the initial state of the button which in the call is the enabled
    *           image.
    * @return the highlighted image.
    */
   public static Image createHighlightImage(Component component, Image image) {
      // Verify image arguments are valid
      Assertions
            .assertNotNullWithMessage(component,
                  "ImageUtil.createHighlightImage: Invalid component argument");
      Assertions.assertNotNullWithMessage(image,
            "ImageUtil.createHighlightImage: Invalid image argument");

      return (image);
   }

   /**
    * Returns the inactive button state image. The image is currently returned
    * unchanged.
    * 
    * @param component
    *           the component to be used to make the image.
    * @param image
    *           the initial state of the button which in the call is the enabled
    *           image.
    * @return the inactive image.
    */
   public static Image createInactiveImage(Component component, Image image) {
      // Verify image arguments are valid
      Assertions
            .assertNotNullWithMessage(component,
                  "ImageUtil.createInactiveImage: Invalid component argument");
      Assertions.assertNotNullWithMessage(image,
            "ImageUtil.createInactiveImage: Invalid image argument");

      return (image);
   }

   /**
    * Returns the not installed button state image. The image is currently
    * returned unchanged.
    * 
    * @param component
    *           the component to be used to make the image.
    * @param image
    *           the initial state of the button which in the call is the enabled
    *           image.
    * @return the not installed image.
    */
   public static Image createNotInstalledImage(Component component, Image image) {
      // Verify image arguments are valid
      Assertions
            .assertNotNullWithMessage(component,
                  "ImageUtil.createNotInstalledImage: Invalid component argument");
      Assertions.assertNotNullWithMessage(image,
            "ImageUtil.createNotInstalledImage: Invalid image argument");

      return (image);
   }

   /**
    * Creates a transparent image
    * 
    * @param component
    *           the component that the transparent image will be displayed on.
    * @param image
    *           the image to make transparent.
    * @param alpha
    *           the level of transparency.
    * @return the transparent image.
    */
   public static Image createTransparentImage(Component component,
         Image image, int alpha) {

      // Create the transparent image
      Assertions.assertNotNull(image);
      // The filtered image is waited for like any other, so a failure yields the placeholder.
      // alpha is handed to BrightnessFilter unchanged.
      return waitForImage(component, component.createImage(new FilteredImageSource(
            image.getSource(), new BrightnessFilter(alpha))));
   }

   /**
    * Creates a gray scale image
    * 
    * @param component
    *           the component that the gray scale image will be displayed on.
    * @param image
    *           the image to convert to gray scale.
    * @return the gray scale image.
    */
   public static Image createGrayscaleImage(Component component, Image image) {

      // Create the gray scale image
      Assertions.assertNotNull(image);
      // As with the transparent image, a failure yields the placeholder.
      return waitForImage(component, component.createImage(new FilteredImageSource(
            image.getSource(), new GrayscaleFilter())));
   }

   /**
    * Creates an blank image with the component background color.
    * 
    * @param component
    *           the component that the blank image will be displayed on.
    * @param dim
    *           the size of the blank image to construct.
    * @return the blank image with the component background color.
    */
   public static Image createBlankImage(Component component, Dimension dim) {
      // A null dim throws NullPointerException here.
      return (createBlankImage(component, dim.width, dim.height));
   }

   /**
    * Creates an blank image with the component background color.
    * 
    * @param component
    *           the component that the blank image will be displayed on.
    * @param width
    *           the width of the blank image to construct.
    * @param height
    *           the height of the blank image to construct.
    * @return the blank image with the component background color.
    */
   public static Image createBlankImage(Component component, int width,
         int height) {

      // Create a new image of a blank area if size is valid
      Image blank = null;
      // A zero or negative width or height returns null rather than an image.
      if (width > 0 && height > 0) {
         blank = component.createImage(width, height);
         // The image returned by waitForImage is not used. The fill is drawn on the image created
         // above.
         waitForImage(component, blank);
         Graphics ig = blank.getGraphics();
         ig.setColor(component.getBackground());
         ig.fillRect(0, 0, width, height);
         ig.dispose();
      }
      // Return the blank
      return (blank);
   }

}
