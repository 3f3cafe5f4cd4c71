package com.dalbeto.daily.ui;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.dalbeto.daily.adapter.HomePagerAdapter;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.stub.NewsServer;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.Robolectric; import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
@RunWith(RobolectricTestRunner.class)
public class ZzProbeTest {
  @Test public void probe() throws Exception {
    NewsServer.start();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    for (int k=0;k<100;k++){ try { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); } catch (Throwable t) { System.out.println("ERR "+t); } Thread.sleep(20);}
    for (BaseFragment f : ((HomePagerAdapter) home.getPager().getAdapter()).getFragments()) {
      System.out.println("FRAG " + f.getClass().getSimpleName() + " view=" + (f.getView()!=null));
      if (f.getView()==null) continue;
      java.util.List<android.view.View> q = new java.util.ArrayList<>(); q.add(f.getView());
      while(!q.isEmpty()){ android.view.View v=q.remove(0); if (v instanceof ListView){ ListAdapter a=((ListView)v).getAdapter(); 
        for (int i=0;i<a.getCount();i++){ try{ android.view.View r=a.getView(i,null,(ListView)v); if(r==null) System.out.println("  NULL row "+i+" type="+a.getItemViewType(i)+" item="+a.getItem(i)); }catch(Throwable t){System.out.println("  EX row "+i+" "+t);} } }
        if (v instanceof android.view.ViewGroup){ for(int i=0;i<((android.view.ViewGroup)v).getChildCount();i++) q.add(((android.view.ViewGroup)v).getChildAt(i)); } }
    }
  }
}
