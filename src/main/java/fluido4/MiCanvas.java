package fluido4;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Draws two connected cylinders with pistons and lets the user drag 250 g weights onto either
 * piston, after which both fluid levels are rebalanced.
 */
public class MiCanvas extends Canvas implements MouseListener, MouseMotionListener
{
    FluidoApplet4 parent;
    int wAncho; // width de la ventana [pixels]
    int wAlto; // height de la ventana [pixels]
    int cAlto; // height de caracteres
    int cAncho;// width de caracter
    int orgX; // coordenada X en pixels del origen de la escala
    int orgY; // coordenada Y en pixels del origen de la escala
    double escala; // pixels por cm
    final double maxLongitud=50.0; //longitud maxima de la recta representada [cm]
    final double lonComunica=10.0; //distancia en horizontal entre ambos recipientes [cm]
    double radioIzq=5.0; // radio del recipiente izquierdo [cm]
    double radioDcha=10.0; // radio del recipiente derecho [cm]
    final double radioCom=0.2; //radio de la sección del conducto de comunicación [cm]
    double hIzq=20.0; //altura inicial del embolo izquierdo [cm]
    double hDcha=20.0; //altura inicial del embolo derecho [cm]
    final int unaMasa=250; //masa de la pesa atada al pistón
    
    boolean bArrastrarIzq=false; // true si la pesa se esta arrastrando
    boolean bArrastrarDcha=false; // true si la pesa se esta arrastrando
   
    
    final int NPESAS=10; //Un pistón podrá tener un máximo de NPESAS atadas al pistón
    Rectangle[] rColgadasIzq= new Rectangle[NPESAS]; // Rectangulo que contiene una pesa atada al pistón izquierdo
    Rectangle[] rColgadasDcha= new Rectangle[NPESAS]; // Rectangulo que contiene una pesa atada al pistón deecho
    Rectangle rectPesaIzq= new Rectangle(); //rectangulo donde se almacena la pesa a arrastrar a la izquierda
    Rectangle rectPesaDcha= new Rectangle();//rectangulo donde se almacena la pesa a arrastrar a la derecha
    int nPesasIzq=0; // Numero de pesas atadas al pistón izquierdo
    int nPesasDcha=0; // Numero de pesas atadas al pistón derecho
    Rectangle emboloIzq= new Rectangle(); //posición del émbolo izquierdo
    Rectangle emboloDcha= new Rectangle(); //posición del émbolo derecho
    int xPosIzq,yPosIzq,xPosDcha,yPosDcha; // posición del ratón
    
    Image imag; // para el segundo buffer
    Graphics gBuffer; // dibujo del segundo buffer
    Dimension dim;   //  Tamaño del segundo buffer
    public MiCanvas(FluidoApplet4 p)
    {
       parent=p;
       this.setBackground(Color.white);
       this.addMouseListener(this);
       this.addMouseMotionListener(this);
       // Every slot is filled up front so that indexing a hanging weight never meets null.
       for (int i=0;i<NPESAS;i++)
       {
          rColgadasIzq[i]= new Rectangle();
          rColgadasDcha[i]= new Rectangle();
       }
    }

    /**
         *  Obtención de las coordenadas del origen en la esquina inferior izquierda
         *  en donde empezará a representarse las gráficas
         *
         * @param  g               contexto gráfico del que se obtienen las medidas de los caracteres
         */
        void origenEscalas (Graphics g)
        {
                wAncho = this.getSize().width;        // ancho en pixels del rectangulo del applet
                wAlto = this.getSize().height;        // alto en pixels del rectangulo del applet
                cAlto = g.getFontMetrics().getHeight(); // ancho y alto de cada caracter
                cAncho = g.getFontMetrics().stringWidth("0");

                // Leaves 2*cAlto of margin on each side. For example, a width of 600 px and cAlto
                // 15 give (600-60)/50 = 10.8 px per cm.
                orgX = 2 * cAlto;                                // coordenadas en X y en Y del origen
                orgY = wAlto - cAlto;
                escala = (wAncho - 4 * cAlto) / maxLongitud;
        }  
    void setNuevo(double radioIzq,double radioDcha)
    {
       this.radioIzq= radioIzq;
       this.radioDcha= radioDcha;
       hIzq=20.0; 
       hDcha=20.0;
       bArrastrarIzq=false; 
       bArrastrarDcha=false;
       embolos();
       posInicialIzq();
       posInicialDcha();
       nPesasIzq=0;
       nPesasDcha=0;
       repaint();
    }
    /**
     * Keeps the total fluid volume and balances pressure at the duct, taking 1 g/cm³ for the fluid
     * and treating the pistons as weightless: hIzq + 250*nPesasIzq/(π rIzq²) = hDcha +
     * 250*nPesasDcha/(π rDcha²). Because it starts from the total volume, the result depends only
     * on the current weight counts. For example, radii 5 and 10, both heights 20 and one weight on
     * the left give hDcha ≈ 20.64 and hIzq ≈ 17.45.
     */
    void nuevasAlturas()
    {
       double volumen= Math.PI*(radioIzq*radioIzq*hIzq+radioDcha*radioDcha*hDcha);
       hDcha=(volumen+unaMasa*(nPesasIzq-nPesasDcha*radioIzq*radioIzq/(radioDcha*radioDcha)))/(Math.PI*(radioIzq*radioIzq+radioDcha*radioDcha));
       hIzq=(volumen-Math.PI*radioDcha*radioDcha*hDcha)/(Math.PI*radioIzq*radioIzq);
       embolos();
    }
    void dispositivo(Graphics g)
    { 
       recipientes(g);
    }
    /**
     * Uses orgX, orgY and escala from the last paint, so before the first paint everything
     * collapses onto the origin.
     */
    void embolos()
    {
       int x1=orgX+(int)(2*radioIzq*escala);
       // Heights are measured from the top of the 0.4 cm duct drawn along the bottom, which is
       // also where the scale reads 0.
       int y1=orgY-(int)(escala*(hIzq+0.4));
       // The piston is a 4 px bar resting on the fluid surface, inset 3 px from each wall.
       emboloIzq.setBounds(orgX+3,y1-4,x1-orgX-5,4);
       int orgXDcha = orgX + (int)((2*radioIzq+lonComunica+2*radioDcha)*escala);
       x1 = orgX + (int)((2*radioIzq+lonComunica)*escala);
       y1=orgY-(int)(escala*(hDcha+0.4));
       emboloDcha.setBounds(x1+3,y1-4,orgXDcha-x1-5,4); 
       // Only y changes, so hanging weights keep their x and ride on top of their piston.
       for(int i=0;i<nPesasDcha;i++) rColgadasDcha[i].y=emboloDcha.y-rectPesaDcha.height;
       for(int i=0;i<nPesasIzq;i++) rColgadasIzq[i].y=emboloIzq.y-rectPesaIzq.height;
       
    }   
    void posInicialIzq()
    {
       int x1=orgX+(int)(2*radioIzq*escala);
       int x2=(x1+orgX)/2;
       // A cAncho-sized square centred over the container, one character width below the top edge.
       rectPesaIzq.setBounds(x2-cAncho/2,cAncho,cAncho,cAncho);
    }   
    void posInicialDcha()
    {
       int orgXDcha = orgX + (int)((2*radioIzq+lonComunica+2*radioDcha)*escala);
       int x1 = orgX + (int)((2*radioIzq+lonComunica)*escala);
       int x2=(x1+orgXDcha)/2;
       rectPesaDcha.setBounds(x2-cAncho/2,cAncho,cAncho,cAncho);
    }    
    void recipientes(Graphics g)
    {
       g.setColor(Color.black);
       g.drawLine(orgX,orgY,orgX,0);
       g.drawLine(orgX-1,orgY,orgX-1,0);
       int x1=orgX+(int)(2*radioIzq*escala);
       g.drawLine(orgX,orgY,x1,orgY);
       g.drawLine(orgX,orgY+1,x1,orgY+1);
       int y1=orgY-(int)(0.4*escala);
       g.drawLine(x1,y1,x1,0);
       g.drawLine(x1+1,y1,x1+1,0);
       
       g.setColor(Color.cyan);
       y1=orgY-(int)(escala*(hIzq+0.4));
       g.fillRect(orgX+1,y1,x1-orgX-1,orgY-y1);
       g.setColor(Color.red);
       g.fillRect(rectPesaIzq.x,rectPesaIzq.y,rectPesaIzq.width,rectPesaIzq.height);
       for(int i=0;i<nPesasIzq;i++)
               g.fillRect(rColgadasIzq[i].x,rColgadasIzq[i].y,rColgadasIzq[i].width,rColgadasIzq[i].height);
       g.setColor(Color.black);
       g.drawString("nº de pesas:",x1+cAncho,cAlto);
       g.drawString("izquierda "+nPesasIzq,x1+cAncho,2*cAlto);
       g.drawString("derecha "+nPesasDcha,x1+cAncho,3*cAlto);
       g.drawString("Peso total (g):",x1+cAncho,5*cAlto);
       g.drawString("izquierda "+nPesasIzq*unaMasa,x1+cAncho,6*cAlto);
       g.drawString("derecha "+nPesasDcha*unaMasa,x1+cAncho,7*cAlto);
       g.fillRect(orgX+3,y1-4,x1-orgX-5,4);
       
       // One labelled tick every 10 cm and a short tick every cm. The loop ends only when a tick
       // reaches the top edge, so escala must be positive.
       int i=0;
       String texto;
       do
       {
          y1=orgY-(int)((0.4+i*10)*escala);
          g.drawLine(orgX,y1,orgX-cAncho,y1);
          texto=String.valueOf(i*10);
          g.drawString(texto, orgX-cAncho-g.getFontMetrics().stringWidth(texto) , y1+cAlto/4 );
          for (int j=1;j<10;j++)
          {
             y1=orgY-(int)((0.4+i*10+j)*escala);
             g.drawLine(orgX,y1,orgX-cAncho/2,y1);
             // The 5 cm tick crosses the wall to both sides.
             if(j==5)g.drawLine(orgX-cAncho/2,y1,orgX+cAncho/2,y1);
          }
          
          i++;
       }
       while(y1>0);
       //recipiente derecho
       x1=orgX+(int)(2*radioIzq*escala);
       y1=orgY-(int)(0.4*escala);
       int x2=orgX + (int)((2*radioIzq+lonComunica)*escala);
       g.drawLine(x1,orgY,x2,orgY);
       g.drawLine(x1,y1,x2,y1);
       g.drawLine(x1,orgY+1,x2,orgY+1);
       g.drawLine(x1,y1-1,x2,y1-1);
       g.setColor(Color.cyan);
       g.fillRect(x1,y1+1,x2-x1,orgY-y1-1); 
       g.setColor(Color.black);
       int orgXDcha =orgX + (int)((2*radioIzq+lonComunica+2*radioDcha)*escala);
       g.drawLine(x2,y1,x2,0);
       g.drawLine(x2,orgY,orgXDcha,orgY);
       g.drawLine(orgXDcha,orgY,orgXDcha,0);
       g.drawLine(x2-1,y1,x2-1,0);
       g.drawLine(x2,orgY+1,orgXDcha,orgY+1);
       g.drawLine(orgXDcha+1,orgY,orgXDcha+1,0);
       
       g.setColor(Color.cyan);
       y1=orgY-(int)(escala*(hDcha+0.4));
       g.fillRect(x2+1,y1,orgXDcha-x2-1,orgY-y1); 
       g.setColor(Color.red);
       g.fillRect(rectPesaDcha.x,rectPesaDcha.y,rectPesaDcha.width,rectPesaDcha.height);
       for(i=0;i<nPesasDcha;i++)
               g.fillRect(rColgadasDcha[i].x,rColgadasDcha[i].y,rColgadasDcha[i].width,rColgadasDcha[i].height);
       g.setColor(Color.black);
       g.fillRect(x2+3,y1-4,orgXDcha-x2-5,4);  
       i=0;
       do
       {
          y1=orgY-(int)((0.4+i*10)*escala);
          g.drawLine(orgXDcha,y1,orgXDcha+cAncho,y1);
          texto=String.valueOf(i*10);
          g.drawString(texto, orgXDcha+cAncho ,y1+cAlto/4);
          for (int j=1;j<10;j++)
          {
             y1=orgY-(int)((0.4+i*10+j)*escala);
             g.drawLine(orgXDcha,y1,orgXDcha+cAncho/2,y1);
             if(j==5)g.drawLine(orgXDcha-cAncho/2,y1,orgXDcha+cAncho/2,y1);
          }
          
          i++;
       }
       while(y1>0);
    }
    /**
     * Only paint recomputes the origin and scale. A repaint goes straight to update and reuses the
     * last values.
     */
    public void paint(Graphics g)
    {
       origenEscalas(g);
       update(g);
    }
    public void update(Graphics g)
    {
      Dimension d = getSize();//  Tamaño del canvas
      // On the first call the null check short-circuits, so the unset dim is never read. The
      // buffer is rebuilt only when the size changes.
      if ((gBuffer == null) || (d.width != dim.width) || (d.height != dim.height)) 
      {
      dim = d;
      imag = createImage(d.width, d.height);
      gBuffer = imag.getGraphics();
      }
      // Clearing the off-screen image instead of the screen avoids flicker.
      gBuffer.setColor(getBackground());
      gBuffer.fillRect(0, 0, d.width, d.height);
      gBuffer.setColor(Color.black);
      dispositivo(gBuffer);
      g.drawImage(imag,0,0,null);
    }    
    /** Invoked when the mouse has been clicked on a component. */
    public void mouseClicked (MouseEvent ev)
    { 
    }

    /** Invoked when the mouse enters a component. */
    public void mouseEntered (MouseEvent ev)
    {
    }

    /** Invoked when the mouse exits a component. */
    public void mouseExited (MouseEvent ev)
    {
    }
    /** Invoked when a mouse button is pressed on a component. */
    public void mousePressed (MouseEvent ev)
    {   
       // A drag starts only on the waiting weight of each side. The press point is stored so later
       // moves shift the weight by the mouse delta.
       if(rectPesaIzq.contains(ev.getX(),ev.getY()))
       {      
          bArrastrarIzq=true;
          xPosIzq=ev.getX();
          yPosIzq=ev.getY();
       }
       if(rectPesaDcha.contains(ev.getX(),ev.getY()))
       {     
          bArrastrarDcha=true;
          xPosDcha=ev.getX();
          yPosDcha=ev.getY();
       }    
    }
    /** Invoked when a mouse button is released on a component */
    public void mouseReleased (MouseEvent ev)
    {
       // A weight counts only if it is released overlapping its piston.
       if(bArrastrarIzq && emboloIzq.intersects(rectPesaIzq))
       {
          bArrastrarIzq=false;
          // With NPESAS weights already hung, further drops are not counted and the weight stays
          // where it was released.
          if(nPesasIzq<NPESAS)
          {
             nPesasIzq++;
             // Heights are updated before the new weight is placed, so it sits on the piston at
             // its new position. posInicialIzq then returns a fresh weight to the top.
             nuevasAlturas();
             rColgadasIzq[nPesasIzq-1].setBounds(rectPesaIzq.x,emboloIzq.y-rectPesaIzq.height,rectPesaIzq.width,rectPesaIzq.height);
             posInicialIzq();
          }
          xPosIzq=ev.getX();
          yPosIzq=ev.getY();
          repaint();
       }
       if(bArrastrarDcha && emboloDcha.intersects(rectPesaDcha))
       {
          bArrastrarDcha=false;
          if(nPesasDcha<NPESAS)
          {
             nPesasDcha++;
             nuevasAlturas();
             rColgadasDcha[nPesasDcha-1].setBounds(rectPesaDcha.x,emboloDcha.y-rectPesaDcha.height,rectPesaDcha.width,rectPesaDcha.height);  
             posInicialDcha();
          }
          xPosDcha=ev.getX();
          yPosDcha=ev.getY();
          repaint();
       }
       // A weight released away from its piston stays there until a new press grabs it again.
       bArrastrarIzq=false;
       bArrastrarDcha=false;
    }
    
    /** Invoked when the mouse's position changes. */ 
    public void mouseMoved (MouseEvent ev)
    {}
    
    /** Invoked when a mouse button is pressed on a component and then 
    * dragged.  */
    public void mouseDragged (MouseEvent ev)
    {
       int x2= ev.getX();
       int y2=ev.getY();
       // The weight follows the mouse only while the cursor is between the piston's ends and above
       // it. Moves outside that band are ignored without updating the stored position.
       if(bArrastrarIzq)if(x2>emboloIzq.x && x2<emboloIzq.x+emboloIzq.width && y2<emboloIzq.y)
       {
          rectPesaIzq.setLocation(rectPesaIzq.x+x2-xPosIzq,rectPesaIzq.y+y2-yPosIzq);
          xPosIzq=x2;
          yPosIzq=y2;
          repaint();
       }
       if(bArrastrarDcha)if(x2>emboloDcha.x && x2<emboloDcha.x+emboloDcha.width && y2<emboloDcha.y)
       {
          rectPesaDcha.setLocation(rectPesaDcha.x+x2-xPosDcha,rectPesaDcha.y+y2-yPosDcha);
          xPosDcha=x2;
          yPosDcha=y2;
          repaint();
       }
    }    
}
