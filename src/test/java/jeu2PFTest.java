/*
 * Tests for the jeu2PF coin game, run without a real user: each test builds the applet as a host
 * would, plays by clicking its buttons with a fixed random draw, then checks the counter n, the
 * messages s and s1, and the coins painted on the canvas. The helpers chain together: applet gives
 * a started instance, jouer plays one round, and dessin and pieces read the result as pixels. The
 * last test checks window closing in a separate JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

// Les tests du jeu (sous Xvfb : l'Applet d'AWT ne peut pas être sans écran)
public class jeu2PFTest
{
  // l'applet telle que l'hôte la lance
  static jeu2PF applet ()
  {
    final jeu2PF a = new jeu2PF();
    // init is called before start, the same order a host uses.
    a.init();
    a.start();
    return a;
  }

  // appuie sur un bouton, le tirage étant fixé
  static void jouer (jeu2PF a, Button b, final double tirage)
  {
    // Every nextDouble call in this round returns tirage. Per the tests, 0.374 gives a Pile draw
    // and 0.375 gives Face.
    a.rnd = new Random()
    {
      public double nextDouble ()
      {
        return tirage;
      }
    };
    // dispatchEvent delivers the click on the calling thread, so the fields can be asserted right
    // after it returns.
    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
  }

  // dessine le Canvas central sur une image de 300×160
  static BufferedImage dessin (jeu2PF a)
  {
    final BufferedImage im = new BufferedImage(300, 160, BufferedImage.TYPE_INT_RGB);
    // The canvas is resized to the image size before painting, so the borders land on the image's
    // last column and row.
    a.c.setSize(300, 160);
    a.c.paint(im.getGraphics());
    return im;
  }

  // les pièces dessinées, de gauche à droite : J jaune, G gris
  static String pieces (jeu2PF a)
  {
    final BufferedImage im = dessin(a);
    String r = "";
    for (int i = 0; i < 5; i++)
    {
      // Samples one spot per coin at x = 30, 80, 130, 180, 230. A spot that is neither yellow nor
      // gray adds nothing, so an empty canvas gives "".
      final int rgb = im.getRGB(30 + i*50, 115);
      if (rgb == Color.yellow.getRGB())
        r += "J";
      if (rgb == Color.gray.getRGB())
        r += "G";
    }
    return r;
  }

  @Test
  public void application ()
  {
    jeu2PF.main(new String[0]);
    // Takes the first frame of this JVM as the one that main opened.
    final Frame af = Frame.getFrames()[0];
    try
    {
      assertEquals("jeu2PF", af.getTitle());
      assertEquals(300, af.getWidth());
      assertEquals(200, af.getHeight());
      assertTrue(af.isVisible());
      // The frame's first component is expected to be the applet itself.
      final jeu2PF a = (jeu2PF) af.getComponent(0);
      assertEquals("Prêt à jouer ?", a.s);
      assertEquals("Appuyer sur le bouton \"Pile\" ou le bouton \"Face\"", a.s1);
    }
    finally
    {
      af.dispose();
    }
  }

  @Test
  public void appletDansSonHote ()
  {
    final jeu2PF a = applet();
    final BorderLayout l = (BorderLayout) a.getLayout();
    assertSame(a.p, l.getLayoutComponent(BorderLayout.NORTH));
    assertSame(a.c, l.getLayoutComponent(BorderLayout.CENTER));
    assertEquals(3, a.p.getComponentCount());
    assertEquals("Pile", a.pile.getLabel());
    assertEquals("Face", a.face.getLabel());
    assertEquals("Remise à zéro", a.raz.getLabel());
    assertEquals("", pieces(a));
  }

  @Test
  public void pile ()
  {
    final jeu2PF a = applet();
    // Pile then Pile wins 3, so n = 3 and three yellow coins. The next round, Pile then Face,
    // loses 2: 3 - 2 = 1.
    jouer(a, a.pile, 0.374);
    assertEquals(3, a.n);
    assertEquals("\"Pile-Pile\" vous venez de gagner 3 euros !", a.s);
    assertEquals("JJJ", pieces(a));
    jouer(a, a.pile, 0.375);
    assertEquals(1, a.n);
    assertEquals("\"Pile-Face\" vous avez perdu 2 euros !", a.s);
    assertEquals("GG", pieces(a));
  }

  @Test
  public void face ()
  {
    final jeu2PF a = applet();
    // Face then Pile loses 2 from 0, giving -2. Face then Face wins 1, giving -1.
    jouer(a, a.face, 0.374);
    assertEquals(-2, a.n);
    assertEquals("\"Face-Pile\" vous avez perdu 2 euros !", a.s);
    assertEquals("GG", pieces(a));
    jouer(a, a.face, 0.375);
    assertEquals(-1, a.n);
    assertEquals("\"Face-Face\" vous venez de gagner 1 euro !", a.s);
    assertEquals("J", pieces(a));
  }

  @Test
  public void remiseAZero ()
  {
    final jeu2PF a = applet();
    jouer(a, a.pile, 0.1);
    // The fixed draw is set again here but plays no part in the reset.
    jouer(a, a.raz, 0.1);
    assertEquals(0, a.n);
    assertEquals("Vous n'avez rien !", a.s1);
  }

  @Test
  public void libelleDuMontant ()
  {
    final jeu2PF a = applet();
    // Trace: +1, +1, then Pile-Face -2 gives 0 ("rien"), Face-Pile -2 gives -2, and +1 gives -1.
    // The tests cover both singular and plural "euro".
    jouer(a, a.face, 0.9);
    assertEquals("Vous possédez maintenant 1 euro", a.s1);
    jouer(a, a.face, 0.9);
    assertEquals("Vous possédez maintenant 2 euros", a.s1);
    jouer(a, a.pile, 0.9);
    assertEquals("Vous n'avez rien !", a.s1);
    jouer(a, a.face, 0.1);
    assertEquals("Vous devez à votre adversaire 2 euros", a.s1);
    jouer(a, a.face, 0.9);
    assertEquals("Vous devez à votre adversaire 1 euro", a.s1);
  }

  @Test
  public void cadreDansLeCanvas ()
  {
    final BufferedImage im = dessin(applet());
    final int noir = Color.black.getRGB();
    // Black on the right edge and on the bottom edge, with white just inside, means a one-pixel
    // frame.
    assertEquals(noir, im.getRGB(299, 80));
    assertEquals(noir, im.getRGB(150, 159));
    assertEquals(Color.white.getRGB(), im.getRGB(298, 158));
  }

  // lancé dans une autre JVM par fermerLaFenetre : ouvre l'application puis ferme sa fenêtre
  public static void main (String argv[])
  {
    jeu2PF.main(argv);
    final Frame af = Frame.getFrames()[0];
    af.dispatchEvent(new WindowEvent(af, WindowEvent.WINDOW_CLOSING));
  }

  @Test
  public void fermerLaFenetre () throws Exception
  {
    final String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Runs main below in a child JVM with the same classpath.
    final Process pr = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "jeu2PFTest")
      .inheritIO().start();
    try
    {
      // The child must end on its own within 30 seconds with status 0, which shows that closing
      // the window ends the program.
      assertTrue("la JVM ne s'est pas arrêtée", pr.waitFor(30, TimeUnit.SECONDS));
      assertEquals(0, pr.exitValue());
    }
    finally
    {
      // Kills the child if it timed out or an assertion failed, so no JVM is left behind.
      pr.destroyForcibly();
    }
  }
}
