package fluido4;

import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener shared by both radius fields. It works on the field the event comes from and
 * keeps no state of its own.
 */
public class ValidaDouble extends FocusAdapter {
  /**
   * Text that is not a number (an empty field too) is selected whole and the field takes the
   * focus back so that the user corrects it. The text itself is never changed.
   */
  public void focusLost(FocusEvent e) {
    TextField texto=(TextField)e.getSource();
    try {
      // Only the exception matters; the value is dropped. Surrounding blanks, "NaN" and "Infinity"
      // parse and so pass.
      Double.valueOf(texto.getText());
    }
    catch(NumberFormatException ex) {
      texto.selectAll();
      texto.requestFocus();
    }
  }
}
