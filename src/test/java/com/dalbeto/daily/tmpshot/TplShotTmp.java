package com.dalbeto.daily.tmpshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.dalbeto.daily.adapter.NewsSingleItemAdapter;
import com.dalbeto.daily.fragment.BaseFragment;
import com.dalbeto.daily.fragment.NewsFragment;
import com.dalbeto.entry.NewsGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TplShotTmp {
	@Test
	public void shot() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		NewsFragment f = new NewsFragment(); Bundle b = new Bundle(); b.putString(BaseFragment.ARG_CATEGORY_ID, "1"); f.setArguments(b); f.onCreate(null);
		NewsSingleItemAdapter ad = new NewsSingleItemAdapter(a, null, f);
		String[] types = "normal_1,video_4,video_2,audio_2,ask_1,ask_2,ask_3,help_1,help_2,help_3,live_1,interview_1,flashes_1,topic_2,topic_3,government_1,img_1,img_4,type_topic_title,type_audio_title1,type_audio_title2,type_topic_focus,type_topic_button,advert_3,advert_4".split(",");
		StringBuilder j = new StringBuilder("[{'group_style':'2','group_data':[{'short_title':'焦点一 标题'},{'short_title':'f2'}]},{'group_style':'1','group_data':[");
		for (String t : types) j.append("{'view_type':'"+t+"','short_title':'这是 "+t+" 的标题，比较长的一行新闻标题文字','tags':'标签','news_datetime':'2024-01-02','news_link':'http://x','comment_count':'5','description':'这是摘要内容 description','show_title':'1','medias_times':'65','authors':'张三','copyfrom':'某某局','subjectTags':['关键词一','关键词二','词三'],'medias':[{'title':'子条目一'},{'title':'子条目二'}],'buttons':[{'title':'按钮一'},{'title':'按钮二'}]},");
		j.setLength(j.length() - 1);
		j.append("]},{'group_style':'3','group_data':[{'short_title':'横向一'},{'short_title':'横向二'},{'short_title':'横向三'}]},{'group_style':'4','group_data':[{'short_title':'聚合一'},{'short_title':'聚合二'}]},{'group_style':'5','group_data':[{'short_title':'网格一'},{'short_title':'网格二'},{'short_title':'网格三'}]}]");
		ArrayList<NewsGroup> g = new Gson().fromJson(j.toString(), new TypeToken<ArrayList<NewsGroup>>(){}.getType());
		ad.setNewsGroups(g);
		LinearLayout col = new LinearLayout(a); col.setOrientation(LinearLayout.VERTICAL);
		FrameLayout p = new FrameLayout(a);
		for (int i = 0; i < ad.getCount(); i++) { View v = ad.getView(i, null, p); col.addView(v, new LinearLayout.LayoutParams(-1, -2)); }
		int w = 1080;
		col.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		col.layout(0, 0, w, col.getMeasuredHeight());
		Bitmap bm = Bitmap.createBitmap(w, col.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xffffffff);
		col.draw(new Canvas(bm));
		int h = bm.getHeight(), parts = (h + 2999) / 3000;
		for (int k = 0; k < parts; k++) { Bitmap s = Bitmap.createBitmap(bm, 0, k*3000, w, Math.min(3000, h - k*3000)); try (FileOutputStream o = new FileOutputStream("/tmp/tpl/shot" + k + ".png")) { s.compress(Bitmap.CompressFormat.PNG, 100, o);} }
		System.out.println("H=" + h);
	}
}
