/*
 * Adapts a Toolbar to the android.support.v7.app.a base class. Title, icon, elevation and other
 * calls go to the wrapper held in field a, which is built around the toolbar. The window callback
 * is wrapped in j, and the toolbar's item clicks go through f to that callback as panel 0. The
 * menu is reached only through g(), which registers two callbacks on the wrapper on its first call
 * and afterwards only reads the menu. f() rebuilds that menu from the callback, while c()
 * schedules the runnable h on the next animation frame of the view returned by a.a().
 */
package android.support.v7.internal.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.internal.widget.am;
import android.support.v7.internal.widget.bo;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.ec;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class d extends android.support.v7.app.a {
   am a;
   Window.Callback c;
   boolean b_3;
   /**
    * Listeners told about menu-visibility changes by e(boolean); it is created empty and nothing
    * in this class adds to it.
    */
   private ArrayList<android.support.v7.app.c> f = new ArrayList<>();
   /**
    * Last visibility value sent to listeners; it starts false, so a first call of e(false)
    * notifies nobody.
    */
   private boolean e;
   /**
    * Menu presenter that b(Menu) creates at most once; it stays null until a MenuBuilder menu
    * passes through b(Menu).
    */
   private android.support.v7.internal.view.menu.f g;
   private final Runnable h = new e(this);
   private final ec i_2 = new f(this);
   /**
    * Becomes true once g() has registered its callbacks, so they are registered only once.
    */
   private boolean d;

   /**
    * The field initializers have already run here, so i_2 exists before it is set as the listener.
    * Because f reads owner.c at click time, clicks see the wrapped callback assigned here.
    */
   public d(Toolbar toolbar, CharSequence title, Window.Callback callback) {
      this.a = new bo(toolbar, false);
      this.c = new j(this, callback);
      this.a.a(this.c);
      toolbar.setOnMenuItemClickListener(this.i_2);
      this.a.a(title);
   }

   @Override
   public void a(float elevation) {
      ViewCompat.setElevation(this.a.a(), elevation);
   }

   @Override
   public void a(Drawable drawable) {
      this.a.b(drawable);
   }

   @Override
   public void a(boolean enabled) {
   }

   @Override
   public void c(boolean enabled) {
   }

   @Override
   public void d(boolean enabled) {
   }

   @Override
   public void e(boolean visible) {
      // Listeners are notified only on a real change, so repeated calls with the same value send
      // nothing.
      if(visible != this.e) {
         this.e = visible;
         // The size is read once, so a listener added during the loop is not called in this pass.
         int size = this.f.size();

         for(int index = 0; index < size; ++index) {
            android.support.v7.app.c listener = this.f.get(index);
            listener.a(visible);
         }
      }

   }

   @Override
   public void a(Configuration configuration) {
      super.a(configuration);
   }

   @Override
   public void a(int value) {
      this.a.e(value);
   }

   @Override
   public boolean a(int keyCode, KeyEvent event) {
      // g() may register its callbacks as a side effect, so a shortcut key can be the first thing
      // that touches the menu.
      Menu menu = this.g();
      if(menu != null) {
         return menu.performShortcut(keyCode, event, 0);
      } else {
         return false;
      }
   }

   @Override
   public void a(CharSequence title) {
      this.a.a(title);
   }

   @Override
   public int a() {
      return this.a.r();
   }

   @Override
   public Context b() {
      return this.a.b();
   }

   @Override
   public boolean c() {
      // Removing h before posting it again leaves at most one pending run, however often c() is
      // called within one frame. The method always reports true.
      this.a.a().removeCallbacks(this.h);
      ViewCompat.postOnAnimation(this.a.a(), this.h);
      return true;
   }

   @Override
   public boolean d() {
      // Reports true only when a.d() is true and a.e() has been called.
      if(this.a.d()) {
         this.a.e();
         return true;
      } else {
         return false;
      }
   }

   public Window.Callback e() {
      return this.c;
   }

   private Menu g() {
      if(!this.d) {
         this.a.a(new g(this), new h(this));
         this.d = true;
      }

      return this.a.t();
   }

   void f() {
      Menu menu = this.g();
      // Only a MenuBuilder can pause item-change dispatch; any other Menu is rebuilt without
      // pausing.
      MenuBuilder builder = menu instanceof MenuBuilder?(MenuBuilder)menu:null;
      if(builder != null) {
         builder.stopDispatchingItemsChanged();
      }

      try {
         // The menu is cleared first, so items from a previous build do not stay. Because of the
         // short-circuit, onPreparePanel runs only after onCreatePanelMenu returns true, and a
         // false from either leaves the menu empty rather than half built.
         menu.clear();
         if(!this.c.onCreatePanelMenu(0, menu) || !this.c.onPreparePanel(0, null, menu)) {
            menu.clear();
         }
      } finally {
         // The finally block resumes dispatching even when a callback throws, so the MenuBuilder
         // is never left paused.
         if(builder != null) {
            builder.startDispatchingItemsChanged();
         }

      }

   }

   private void b(Menu menu) {
      // Runs once, and only for a MenuBuilder; later calls reuse the presenter already in g.
      if(this.g == null && menu instanceof MenuBuilder) {
         MenuBuilder builder = (MenuBuilder)menu;
         Context context = this.a.b();
         TypedValue value = new TypedValue();
         // The new theme is a copy of the context theme, so the styles applied below do not change
         // the context's own theme.
         Resources.Theme theme = context.getResources().newTheme();
         theme.setTo(context.getTheme());
         // A resourceId of 0 means the attribute gave no style, so that step is skipped. The same
         // TypedValue is reused for both lookups.
         theme.resolveAttribute(android.support.v7.a.b.actionBarPopupTheme, value, true);
         if(value.resourceId != 0) {
            theme.applyStyle(value.resourceId, true);
         }

         theme.resolveAttribute(android.support.v7.a.b.panelMenuListTheme, value, true);
         if(value.resourceId != 0) {
            theme.applyStyle(value.resourceId, true);
         } else {
            // Used when panelMenuListTheme gives no style, so the list always gets some menu
            // style.
            theme.applyStyle(android.support.v7.a.k.Theme_AppCompat_CompactMenu, true);
         }

         // Theme id 0 is passed because the wrapper's theme is replaced by the built theme on the
         // next line.
         ContextThemeWrapper themedContext = new ContextThemeWrapper(context, 0);
         themedContext.getTheme().setTo(theme);
         this.g = new android.support.v7.internal.view.menu.f(themedContext, android.support.v7.a.i.abc_list_menu_item_layout);
         this.g.a(new i(this));
         builder.addMenuPresenter(this.g);
      }

   }

   private View a(Menu menu) {
      this.b(menu);
      // Returns null when menu is null, when no presenter exists (a menu that is not a
      // MenuBuilder) or when g.a() reports a count of 0. Otherwise it returns the view that g
      // builds for the view from a.a().
      return menu != null && this.g != null && this.g.a().getCount() > 0?(View)this.g.a(this.a.a()):null;
   }

   // Lets the other classes of this package reach the private a(Menu).
   static View access$3300(d owner, Menu menu) {
      return owner.a(menu);
   }
}
