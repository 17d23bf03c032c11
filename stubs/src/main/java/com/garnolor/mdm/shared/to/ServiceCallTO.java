// Stand-in for the maker's MDM shared library: base of a service answer that may carry an error.
package com.garnolor.mdm.shared.to;

import java.io.Serializable;

public abstract class ServiceCallTO<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private E errorMessage;
    private String errorDescription;
    private boolean permissionError;

    public E getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(E errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public boolean isPermissionError() {
        return permissionError;
    }

    public void setPermissionError(boolean permissionError) {
        this.permissionError = permissionError;
    }
}
