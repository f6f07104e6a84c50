/*
 * Builds the applet for a two-vessel fluid demo. It sizes itself from its WIDTH and HEIGHT
 * parameters and puts a MiCanvas in the center. Below it sits a control strip with two radius
 * fields, an instruction label and a "Nuevo" button. The canvas draws the vessels and handles
 * dragging the weights. The applet's only link to it is the button handler, which reads both radii
 * and passes them to the canvas.
 */
package fluido4;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FluidoApplet4 extends Applet {
  Panel bevelPanel1 = new Panel();
  Panel bevelPanel2 = new Panel();
  FlowLayout flowLayout1 = new FlowLayout();
  Button btnNuevo = new Button();
  Panel bevelPanel3 = new Panel();
  Panel bevelPanel4 = new Panel();
  Panel bevelPanel5 = new Panel();
  Panel bevelPanel6 = new Panel();
  Panel bevelPanel7 = new Panel();
  Label label1 = new Label();
  TextField textRadioIzq = new TextField();
  Label label2 = new Label();
  TextField textRadioDcha = new TextField();
  Label label3 = new Label();
  FlowLayout flowLayout2 = new FlowLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
   MiCanvas canvas;
  /**Construct the applet*/
  public FluidoApplet4() {
  }
  /**Initialize the applet*/
  public void init() {
    // Any exception from setup is printed and the rest of jbInit is skipped. For example, a
    // missing or non-numeric WIDTH or HEIGHT makes Integer.parseInt throw NumberFormatException,
    // so the canvas may never be created or added.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**Component initialization*/
  public void jbInit() throws Exception {
     int ancho=Integer.parseInt(getParameter("WIDTH"));
     int alto= Integer.parseInt(getParameter("HEIGHT"));
     setSize( new Dimension(ancho,alto));
     // The canvas is created here and gets this applet as its parent, but it is only placed in the
     // layout further down.
     canvas=new MiCanvas(this);
    bevelPanel1.setBackground(new Color(192, 192, 192));
    bevelPanel2.setBackground(Color.gray);
    bevelPanel2.setLayout(flowLayout1);
    bevelPanel1.setLayout(borderLayout3);
    flowLayout1.setVgap(1);
    setLayout(borderLayout4);
    btnNuevo.setLabel("Nuevo");
    btnNuevo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnNuevo_actionPerformed(e);
      }
    });
    bevelPanel3.setLayout(borderLayout2);
    bevelPanel6.setLayout(flowLayout4);
    bevelPanel4.setLayout(flowLayout3);
    bevelPanel5.setLayout(borderLayout1);
    bevelPanel7.setLayout(flowLayout2);
    label1.setText("Radio del recipiente izquierdo (cm)");
    // Both text fields share one ValidaDouble instance as their focus listener.
    ValidaDouble valDouble = new ValidaDouble();
    textRadioIzq.addFocusListener(valDouble);
    textRadioDcha.addFocusListener(valDouble);
    textRadioIzq.setText("5.0");
    textRadioIzq.setColumns(4);
    label2.setText("Radio del recipiente derecho (cm)");
    textRadioDcha.setText("10.0");
    textRadioDcha.setColumns(4);
    label3.setText("Arrastrar la pesa de (250 g) con el ratón");
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout2.setVgap(1);
    flowLayout3.setAlignment(FlowLayout.RIGHT);
    flowLayout3.setVgap(1);
    flowLayout4.setAlignment(FlowLayout.RIGHT);
    flowLayout4.setVgap(1);
    // Layout tree: the canvas fills the center, and bevelPanel1 sits in the south. Its west part
    // stacks the left-radius row above the right-radius row. Its center part puts the drag hint
    // above the button.
    this.add(canvas, BorderLayout.CENTER);
    this.add(bevelPanel1, BorderLayout.SOUTH);
    bevelPanel1.add(bevelPanel3, BorderLayout.WEST);
    bevelPanel3.add(bevelPanel4, BorderLayout.NORTH);
    bevelPanel4.add(label1, null);
    bevelPanel4.add(textRadioIzq, null);
    bevelPanel3.add(bevelPanel6, BorderLayout.CENTER);
    bevelPanel6.add(label2, null);
    bevelPanel6.add(textRadioDcha, null);
    bevelPanel1.add(bevelPanel5, BorderLayout.CENTER);
    bevelPanel5.add(bevelPanel7, BorderLayout.NORTH);
    bevelPanel7.add(label3, null);
    bevelPanel5.add(bevelPanel2, BorderLayout.CENTER);
    bevelPanel2.add(btnNuevo, null);
  }
  void btnNuevo_actionPerformed(ActionEvent e) {
    // Double.valueOf throws NumberFormatException on text such as "abc" or an empty field. The
    // exception leaves this handler before setNuevo runs, so the canvas keeps its old state.
    double radioIzq=(Double.valueOf(textRadioIzq.getText())).doubleValue();
    double radioDcha=(Double.valueOf(textRadioDcha.getText())).doubleValue();
    // setNuevo stores both radii and resets both liquid heights to 20 cm and both weight counts to
    // 0. It then recomputes the pistons and starting weight positions, and repaints.
    canvas.setNuevo(radioIzq,radioDcha);
  }
  //Get Applet information
  public String getAppletInfo() {
    return "(C) Autor de Ejemplo. Universidad de Ejemplo (Ejemplolandia)";
  }
}
