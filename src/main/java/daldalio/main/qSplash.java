/*
 * Panel that draws a splash image from a classpath resource at its top-left corner, or prints a
 * notice if the resource was missing.
 */
package daldalio.main;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;


	// This small class displays the DaldaLio Splash screen
class qSplash extends Panel
  {
   private Image mSplash;
   private String mPath;

   qSplash(String iPath)
     {
      mPath = iPath;
      // getResource resolves a path without a leading slash relative to this class's package.
      java.net.URL lURL = this.getClass().getResource(mPath);
      mSplash = (lURL != null) ? Toolkit.getDefaultToolkit().getImage(lURL) : null;
     }

	public void paint(Graphics iGraphics)
	  {
	   if (mSplash != null)
         {
          iGraphics.drawImage(mSplash, 0, 0, this);

         }
       else
        System.out.println("##Splash Image failed to load!");
      }

  }
