/*
 * Shows a GEDException's message in a plain message dialog with no parent window; ERROR, WARNING
 * and FATAL are displayed the same way, and any other type shows nothing.
 */
package ged.view;

import ged.exception.GEDException;

import javax.swing.JOptionPane;

public class GEDExceptionView {
    
    public static void showException(GEDException ex){
        if(ex.getType() == GEDException.Type.ERROR)
            JOptionPane.showMessageDialog(null, ex.getMessage());
        else if(ex.getType() == GEDException.Type.WARNING)
            JOptionPane.showMessageDialog(null, ex.getMessage());
        else if(ex.getType() == GEDException.Type.FATAL)
            JOptionPane.showMessageDialog(null, ex.getMessage()); 
    }
    
}
