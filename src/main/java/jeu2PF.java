import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

// Jeu sur les pourcentages (Pile-Face) : Applet et Application
public class jeu2PF extends Applet implements ActionListener {
  final static long serialVersionUID = 180209L;

  Button pile, face, raz;
  // 37.5% de chances d'avoir un Pile à chaque coup
  Random rnd;
  int n; // compteur de l'argent gagné
  String s, s1;  // messages de résultat et mon argent

  // Panel Nord
  Panel p;
  // Canvas central
  Centre c;

  // facilite la création des boutons avec actionListener et ajout direct dans le Panel
  private Button ajoutb (String label)
  {
    final Button b = new Button(label);
    b.addActionListener(this);
    p.add(b);
    return b;
  }

  // l'init de l'applet
  public void init ()
  {
    setLayout(new BorderLayout());
    p = new Panel();
    p.setBackground(Color.lightGray);
    c = new Centre();                   // dans lequel sera le résultat pile/face
    add(p, BorderLayout.NORTH);         // les 3 boutons
    add(c, BorderLayout.CENTER);        // le résultat pile/face et le score
    // les boutons qu'on veut tester
    pile = ajoutb("Pile");
    face = ajoutb("Face");
    raz  = ajoutb("Remise à zéro");
    // un jeu vierge
    s = "Prêt à jouer ?";
    s1 = "Appuyer sur le bouton \"Pile\" ou le bouton \"Face\"";
    // l'objet qui détermine si je suis chanceux ou pas
    rnd = new Random();
  }

  // quand on appuie sur un des boutons
  public void actionPerformed (ActionEvent e)
  {
    // première étape: tirage aléatoire, le rapport du bouton "Pile"
    final boolean Ok = rnd.nextDouble() < 0.375 ; // rapport, voir messages

    if (e.getSource() == raz) {
      n = 0;
      s = "Prêt à jouer ?";
      c.neuros = 0;
    }
    else
      if (e.getSource() == pile) {
        // Ok is true with odds 0.375, so both buttons lose 0.125 euro per press on average: Pile
        // gives 0.375×3 − 0.625×2, and Face gives −0.375×2 + 0.625×1.
        if (Ok) {
          n += 3 ;
          s = "\"Pile-Pile\" vous venez de gagner 3 euros !" ;
          c.neuros = +3;
        }
        else {
          n -= 2 ;
          s = "\"Pile-Face\" vous avez perdu 2 euros !";
          c.neuros = -2;
        }
      }
      else
        if (e.getSource() == face) {
          if (Ok) {
            n -= 2;
            s = "\"Face-Pile\" vous avez perdu 2 euros !";
            c.neuros = -2;
          }
          else {
            n++;
            s = "\"Face-Face\" vous venez de gagner 1 euro !";
            c.neuros = +1;
          }
        }
    // Singular and plural wording is chosen by sign and size. Only n == 0 reaches the last
    // message.
    if (n > 1)
      s1 = "Vous possédez maintenant " + n + " euros";
    else
      if (n == 1)
        s1 = "Vous possédez maintenant 1 euro";
      else
        if (n == -1)
          s1 = "Vous devez à votre adversaire 1 euro";
        else {
          if (n < -1)
            s1 = "Vous devez à votre adversaire " + (-n) + " euros" ;
          else
            s1 = "Vous n'avez rien !";
        }
    c.repaint();
  }

  // le Canvas du centre
  protected class Centre extends Canvas
  {
    static final long serialVersionUID = 180209L;

    /**
     * Last round's gain is +3, +1 or −2. A negative sign picks gray coins, and the magnitude is
     * the coin count. It stays 0 until the first play, so no coin is drawn.
     */
    int neuros;

    public void paint (Graphics g)
    {
      int v, h, i ;
      Color col;

      h = getSize().width;  v = getSize().height;
      g.setColor(Color.white);
      // drawRect covers width+1 pixels, so shrinking by one keeps the border inside. A 300-wide
      // canvas is outlined from 0 to 299.
      h--; v--;
      g.fillRect(0, 0, h, v);
      g.setColor(Color.black);
      g.drawRect(0, 0, h, v);
      g.drawString(s, 20, 40);
      g.drawString(s1, 20, 60);
      col = Color.yellow;
      if (neuros < 0)
        col = Color.gray;
      // dessiner jusqu'a concurrence de euros
      // Coins are 40 wide and start 50 apart, leaving a 10 px gap. Three coins sit at x = 10, 60,
      // 110.
      for (i=0;i<Math.abs(neuros);i++)
        paintEuro(g, 10+i*50, 80, col);
    }
    // dessiner un euro
    private void paintEuro(final Graphics g, final int px, final int py, final Color col)
    {
      final int di = 40;      // diamètre du grand cercle
      // With di = 40, dj = 20 and di4 = 10, so the arc's 20×20 box is centred in the coin.
      final int dj = di / 2;  // diamètre global du deuxième cercle (delta utilisé pour le rectangle de l'arc)
      final int di4 = dj / 2;  // rayon du deuxième cercle
      g.setColor(col);
      g.fillOval(px, py, di, di);
      g.setColor(Color.black);
      // cercle
      g.drawArc(px+di4, py+di4, dj, dj, 80, 195);
      // les deux barres
      g.drawLine(px+di4-3, py+dj, px+dj, py+dj);
      g.drawLine(px+di4-3, py+dj+3, px+dj, py+dj+3);
    }
  }

  // lancer l'application
  public static void main (String argv[])
  {
    final jeu2PF f = new jeu2PF();
    // paint draws s and s1, which are set here, so init must run before the frame is shown.
    f.init();
    f.start();
    final Frame af = new Frame("jeu2PF");
    af.addWindowListener(new fermer());
    af.add(f);
    af.setSize(300, 200);
    af.setVisible(true);
  }

  // fermeture de la fenêtre : sortie du programme
  protected final static class fermer extends WindowAdapter
  {
    public void windowClosing (WindowEvent e)
    {
      // Closing the window ends the whole JVM.
      System.exit(0); 
    }
  }
}
