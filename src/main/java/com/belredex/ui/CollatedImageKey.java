package com.belredex.ui;

import java.awt.Image;
import java.text.CollationKey;

/**
 * Associates a CollationKey cache entry with an Image object.
 */

class CollatedImageKey {
    private CollationKey key;
    private java.awt.Image image;
	
	/**
	 * Create collated image key with no image.
	 */
    CollatedImageKey(java.text.CollationKey key) {
        this(key, null);
    }

	/**
	 * Create collated image key with image.
	 */
    CollatedImageKey(java.text.CollationKey key, Image image) {
    	this.key = key;
    	setImage(image);
    }

	/**
	 * Return Image for this cache key.
	 */
    Image getImage() {
    	return image;
    }

	/**
	 * Set Image for this cache key.
	 */
    void setImage(Image _image) {
    	image = _image;
    }

	/**
	 * Implements a shallow test of equality between this cache entry and the object specified.
	 */
    public boolean equals(Object obj) {
    	if (obj instanceof CollatedImageKey) {
	        CollatedImageKey otherkey = (CollatedImageKey)obj;
	        // Equality depends only on the collation keys comparing equal; the image is ignored.
	        return (key.compareTo(otherkey.key) == 0);
    	} else {
    		// This is always false here, since an object of another type cannot be this entry.
    		return super.equals(obj);
    	}
    }
}
