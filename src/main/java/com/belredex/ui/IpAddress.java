package com.belredex.ui;

import java.util.StringTokenizer;

/**
 * An IPv4 address in dotted-decimal form.
 */
public class IpAddress {

    String address;

    /**
     * Creates an empty address.
     */
    public IpAddress() {
        address = null;
    }

    /**
     * Creates an address from the specified dotted-decimal string.
     *
     * @throws NumberFormatException if the string is not a valid address
     */
    public IpAddress(String address) throws NumberFormatException {
        this.address = address;
        // Assigns before validating, so a rejected string has already been stored in this object.
        validate(address);
    }

    /**
     * Validate the IP address by splitting it into its
     * four dot-separated parts and verifying their ranges.
     */
    protected void validate(String ip) throws NumberFormatException {
        int tokens = 4;
        // A null address throws NullPointerException here, not NumberFormatException.
        StringTokenizer splitter = new StringTokenizer(ip, ".");
        if (splitter.countTokens() != tokens || ip.startsWith(".") || ip.endsWith(".") || ip.contains("..")) {
             throw new NumberFormatException();
        }
        for (int i = 0; i < tokens; i++) {
             if (!isValidOctet(splitter.nextToken())) {
                 throw new NumberFormatException();
             }
        }
    }
    
    protected boolean isValidOctet(String octet) {
        // Non-numeric parts throw NumberFormatException from parseInt, which matches the declared
        // exception.
        int token = Integer.parseInt(octet);
        return (token >= 0) && (token < 256);
    }

    /**
     * Retrieve the address as a string.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Change the address to the new, validated address.
     */
    public void setAddress(String address) {
        // Validates before assigning, so a rejected address leaves the old one in place.
        validate(address);
        this.address = address;
    }
}
