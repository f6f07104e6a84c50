package fluido4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plays the host's part: starts the applet with its parameters, shows it in a Frame and then works
 * only through the listeners that the applet registered on its components. Needs a display.
 */
public class FluidoApplet4Test {
  /**
   * JUnit 4 makes a new instance for each test, so every test gets its own Frame, which cerrar
   * disposes of.
   */
  Frame marco=new Frame();
  FluidoApplet4 applet;
  MiCanvas canvas;

  /** Hands the applet its parameters and calls init, as the host does. */
  static FluidoApplet4 iniciar(Map<String,String> parametros) {
    FluidoApplet4 a=new FluidoApplet4();
    a.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      // Names missing from the map come back as null, which is how inicio plays a host without
      // WIDTH.
      public String getParameter(String nombre) { return parametros.get(nombre); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int ancho, int alto) { }
    });
    a.init();
    return a;
  }
  @Before
  public void mostrar() throws Exception {
    applet=iniciar(Map.of("WIDTH","600","HEIGHT","450"));
    canvas=applet.canvas;
    // With no layout manager the Frame leaves the applet at the size init gave it.
    marco.setLayout(null);
    marco.add(applet);
    marco.setSize(700,550);
    marco.setVisible(true);
    // Only paint sets the scale that the pistons and weights are placed with.
    for(int i=0;i<100 && canvas.escala==0;i++) Thread.sleep(50);
    assertTrue(canvas.escala>0);
  }
  @After
  public void cerrar() {
    marco.dispose();
  }
  void enviar(Component c, AWTEvent e) throws Exception {
    // Waiting on the event thread lets the caller check state at once; an exception thrown by a
    // listener comes back wrapped in InvocationTargetException.
    EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
  }
  void nuevo(String radioIzq, String radioDcha) throws Exception {
    applet.textRadioIzq.setText(radioIzq);
    applet.textRadioDcha.setText(radioDcha);
    enviar(applet.btnNuevo,new ActionEvent(applet.btnNuevo,ActionEvent.ACTION_PERFORMED,"Nuevo"));
  }
  void raton(int id, int x, int y) throws Exception {
    enviar(canvas,new MouseEvent(canvas,id,0,0,x,y,1,false));
  }
  /** Presses on the waiting weight, drags it to (x,y) and releases it there. */
  void arrastrar(Rectangle pesa, int x, int y) throws Exception {
    raton(MouseEvent.MOUSE_PRESSED,(int)pesa.getCenterX(),(int)pesa.getCenterY());
    raton(MouseEvent.MOUSE_DRAGGED,x,y);
    raton(MouseEvent.MOUSE_RELEASED,x,y);
  }
  void soltarEnEmbolo(Rectangle pesa, Rectangle embolo) throws Exception {
    // One pixel above the piston's top counts as dropped on it; 40 pixels above leaves the weight
    // count unchanged.
    arrastrar(pesa,(int)embolo.getCenterX(),embolo.y-1);
  }
  /** A fresh weight waits at the top, over the middle of its piston. */
  void esperando(Rectangle pesa, Rectangle embolo) {
    assertEquals(canvas.cAncho,pesa.y);
    // Two pixels of slack for the truncated centre.
    assertEquals(embolo.getCenterX(),pesa.getCenterX(),2);
  }

  @Test
  public void inicio() {
    assertEquals(new Dimension(600,450),applet.getSize());
    assertSame(canvas,applet.getComponent(0));
    assertSame(applet.bevelPanel1,applet.getComponent(1));
    assertEquals("5.0",applet.textRadioIzq.getText());
    assertEquals("10.0",applet.textRadioDcha.getText());
    // A bad WIDTH ends init with a printed stack trace, not a thrown exception, so stderr is
    // caught and then restored.
    PrintStream err=System.err;
    ByteArrayOutputStream traza=new ByteArrayOutputStream();
    System.setErr(new PrintStream(traza,true));
    FluidoApplet4 sinAncho;
    try {
      sinAncho=iniciar(Map.of("HEIGHT","450"));
    }
    finally {
      System.setErr(err);
    }
    assertTrue(traza.toString().contains("NumberFormatException"));
    assertNull(sinAncho.canvas);
    assertEquals(0,sinAncho.getComponentCount());
  }
  @Test
  public void nuevo() throws Exception {
    nuevo("5.0","10.0");
    soltarEnEmbolo(canvas.rectPesaIzq,canvas.emboloIzq);
    arrastrar(canvas.rectPesaDcha,(int)canvas.emboloDcha.getCenterX(),canvas.emboloDcha.y-40);
    nuevo("8","6");
    assertEquals(8.0,canvas.radioIzq,0);
    assertEquals(6.0,canvas.radioDcha,0);
    // Nuevo sets both levels back to 20 and empties both pistons, whatever the radii.
    assertEquals(20.0,canvas.hIzq,0);
    assertEquals(20.0,canvas.hDcha,0);
    assertEquals(0,canvas.nPesasIzq+canvas.nPesasDcha);
    esperando(canvas.rectPesaIzq,canvas.emboloIzq);
    esperando(canvas.rectPesaDcha,canvas.emboloDcha);
    // Text that is not a number stops the button's listener before the canvas is touched.
    soltarEnEmbolo(canvas.rectPesaIzq,canvas.emboloIzq);
    double hIzq=canvas.hIzq;
    assertThrows(InvocationTargetException.class,() -> nuevo("abc","12"));
    assertEquals(6.0,canvas.radioDcha,0);
    assertEquals(1,canvas.nPesasIzq);
    assertEquals(hIzq,canvas.hIzq,0);
  }
  @Test
  public void camposRadio() throws Exception {
    // The listener that the applet registered on the right field serves the left one too.
    FocusListener valida=applet.textRadioDcha.getFocusListeners()[0];
    TextField izq=applet.textRadioIzq;
    izq.setText("7.5");
    izq.select(1,1);
    valida.focusLost(new FocusEvent(izq,FocusEvent.FOCUS_LOST));
    assertEquals(1,izq.getSelectionStart());
    assertEquals(1,izq.getSelectionEnd());
    izq.setText("abc");
    valida.focusLost(new FocusEvent(izq,FocusEvent.FOCUS_LOST));
    assertEquals(0,izq.getSelectionStart());
    assertEquals(3,izq.getSelectionEnd());
    assertEquals("abc",izq.getText());
    // An empty field has nothing to select, but it asks for the focus back.
    TextField dcha=applet.textRadioDcha;
    dcha.setText("");
    valida.focusLost(new FocusEvent(dcha,FocusEvent.FOCUS_LOST));
    for(int i=0;i<100 && !dcha.isFocusOwner();i++) Thread.sleep(50);
    assertTrue(dcha.isFocusOwner());
  }
  @Test
  public void pesas() throws Exception {
    nuevo("5","10");
    arrastrar(canvas.rectPesaIzq,(int)canvas.emboloIzq.getCenterX(),canvas.emboloIzq.y-40);
    assertEquals(0,canvas.nPesasIzq);
    soltarEnEmbolo(canvas.rectPesaIzq,canvas.emboloIzq);
    assertEquals(1,canvas.nPesasIzq);
    // The right piston has 4 times the area, so the left falls 4 times as far as the right rises:
    // 2.55 cm against 0.64 cm, about 64π cm³ each way.
    assertEquals(17.45,canvas.hIzq,0.01);
    assertEquals(20.64,canvas.hDcha,0.01);
    esperando(canvas.rectPesaIzq,canvas.emboloIzq);
    // Equal pressures give equal levels: 250 g on 25π cm² against 1000 g on 100π cm².
    for(int i=0;i<4;i++) soltarEnEmbolo(canvas.rectPesaDcha,canvas.emboloDcha);
    assertEquals(4,canvas.nPesasDcha);
    assertEquals(20.0,canvas.hIzq,1e-9);
    assertEquals(20.0,canvas.hDcha,1e-9);
    esperando(canvas.rectPesaDcha,canvas.emboloDcha);
    // Hung weights ride on their pistons.
    assertEquals(canvas.emboloIzq.y,canvas.rColgadasIzq[0].y+canvas.rColgadasIzq[0].height);
    assertEquals(canvas.emboloDcha.y,canvas.rColgadasDcha[3].y+canvas.rColgadasDcha[3].height);
    for(int i=4;i<10;i++) soltarEnEmbolo(canvas.rectPesaDcha,canvas.emboloDcha);
    double hDcha=canvas.hDcha;
    // The eleventh drop changes neither the count nor the level.
    soltarEnEmbolo(canvas.rectPesaDcha,canvas.emboloDcha);
    assertEquals(10,canvas.nPesasDcha);
    assertEquals(hDcha,canvas.hDcha,0);
  }
}
