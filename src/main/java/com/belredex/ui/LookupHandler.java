/*
 * Declares one callback that takes a component and a ValidationResult and returns a
 * ValidationResult.
 */
package com.belredex.ui;

import java.awt.Component;

public interface LookupHandler {

    public ValidationResult resolve(Component showImmediately, ValidationResult cause);
}
