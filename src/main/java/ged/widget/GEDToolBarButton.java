package ged.widget;

import javax.swing.JButton;

/**
 * Bouton des barres d'outils
 */
public class GEDToolBarButton extends JButton {
}
