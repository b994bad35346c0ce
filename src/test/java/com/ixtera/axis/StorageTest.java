/*
 * Round-trips each value class through LocalDataStore and compares flexjson deep serialisations of
 * what went in and what came back. filled uses reflection to give each single-argument setter a
 * distinct value and records the string values in given. same checks full JSON equality, checks
 * that every recorded string appears in the read-back JSON, then clears the list. Nested objects
 * and list elements are filled too, so nested data must survive storage.
 */
package com.ixtera.axis;

import static org.junit.Assert.assertEquals;

import com.ixtera.axis.vo.AcessVO;
import com.ixtera.axis.vo.AppVO;
import com.ixtera.axis.vo.CategoryVO;
import com.ixtera.axis.vo.ChannelVO;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.GroupsVO;
import com.ixtera.axis.vo.MetaVO;
import com.ixtera.axis.vo.NotificationsVO;
import com.ixtera.axis.vo.OptionsVO;
import com.ixtera.axis.vo.PendingAccessVO;
import com.ixtera.axis.vo.PerishableVO;
import com.ixtera.axis.vo.QuizPagesVO;
import com.ixtera.axis.vo.RecommendedByVO;
import com.ixtera.axis.vo.SeamlessDataVO;
import com.ixtera.axis.vo.SlidesVO;
import com.ixtera.axis.vo.SocialNetworkVO;
import com.ixtera.axis.vo.SplashVO;
import com.ixtera.axis.vo.UploadedVO;
import com.ixtera.axis.vo.UserListVO;
import com.ixtera.axis.vo.UserRegistrationDetailsVO;
import flexjson.JSONSerializer;
import java.lang.reflect.Method;
import org.junit.Test;
import unnamed.AppDatabaseHelper;
import unnamed.LocalDataStore;

/** Each value class the app stores comes back from LocalDataStore as it went in (flexjson into SQLite). */
public class StorageTest extends AppCase {
	/**
	 * A running counter shared by every filled call, so values differ across objects as well as
	 * within one.
	 */
	int n;
	/** The texts given since the last check: each must be in what is read back (a property with no getter is not stored). */
	final java.util.List<String> given = new java.util.ArrayList<>();

	/** Gives each plain property its own value, unlike its default, so a property that is not stored shows. */
	<T> T filled(T o) throws Exception {
		// getMethods includes inherited public setters; their order does not matter because each
		// value is distinct.
		for (Method m : o.getClass().getMethods()) {
			if (!m.getName().startsWith("set") || m.getParameterCount() != 1) continue;
			Class<?> t = m.getParameterTypes()[0];
			n++;
			// A string becomes the property name plus the counter, so setCid with n at 7 gives
			// "Cid7". Ints and longs take n, booleans flip their value read through the "is"
			// getter, and other types are left alone.
			if (t == String.class) {
				m.invoke(o, m.getName().substring(3) + n);
				given.add(m.getName().substring(3) + n);
			}
			else if (t == int.class || t == Integer.class) m.invoke(o, n);
			else if (t == long.class) m.invoke(o, (long) n);
			else if (t == boolean.class) m.invoke(o, !(Boolean) o.getClass().getMethod("is" + m.getName().substring(3)).invoke(o));
		}
		return o;
	}

	void same(Object in, Object out) {
		// deepSerialize includes nested lists, so their elements are compared too.
		String back = new JSONSerializer().deepSerialize(out);
		assertEquals(new JSONSerializer().deepSerialize(in), back);
		// Equality alone would pass if a property were missing from both sides; this requires
		// every given string to appear in what was read back.
		for (String v : given) org.junit.Assert.assertTrue(v + " not stored", back.contains(v));
		given.clear();
	}

	@Test
	public void eachStoredValueClassReadsBackEqual() throws Exception {
		AppDatabaseHelper.getInstance(host.app);
		LocalDataStore store = LocalDataStore.getInstance();

		DataVO data = filled(new DataVO());
		data.setPerishableVO(filled(new PerishableVO()));
		data.getRecommendedBYList().add(filled(new RecommendedByVO()));
		data.get_slideList().add(filled(new SlidesVO()));
		QuizPagesVO page = filled(new QuizPagesVO());
		page.getOptionList().add(filled(new OptionsVO()));
		page.getCorrectOptionList().add(filled(new OptionsVO()));
		// An Integer answer is added so its type can be checked after reading.
		page.getAnslist().add(2);
		data.get_quizList().add(page);
		store.saveData(data);
		DataVO back = store.getDataByCid(data.getCid());
		same(data, back);
		assertEquals(Integer.valueOf(2), back.get_quizList().get(0).getAnslist().get(0)); // an Integer, as contains(Integer) needs

		MetaVO meta = filled(new MetaVO());
		meta.setUserVO(filled(new UserRegistrationDetailsVO()));
		AppVO app = filled(new AppVO());
		app.setChannelVO(filled(new ChannelVO()));
		app.setSplashvo(filled(new SplashVO()));
		GroupsVO group = filled(new GroupsVO());
		group.getUsersOfGroup().add(filled(new UserListVO()));
		app.getGrouplist().add(group);
		meta.setApplicationVO(app);
		CategoryVO author = filled(new CategoryVO());
		author.setSocialNetwork(filled(new SocialNetworkVO()));
		meta.getAuthorarray().add(author);
		store.saveMeta(meta);
		same(meta, store.getMeta());

		NotificationsVO note = filled(new NotificationsVO());
		// The id is overwritten with "14" so the note can be fetched by that cid, and the filled
		// Id text is dropped from given because the object no longer holds it.
		note.setId("14");
		given.removeIf(v -> v.startsWith("Id"));
		store.saveNotification(note, false);
		same(note, store.getNotificationsByCid("14").get(0));

		UploadedVO upload = filled(new UploadedVO());
		store.saveUploaded(upload);
		same(upload, store.getUploaded(upload.getCid()));

		PendingAccessVO pending = new PendingAccessVO();
		pending.getMap().put("0", filled(new AcessVO()));
		// The pending entry is saved under "0", the same key used in its map.
		LocalDataStore.savePendingAccess("0", pending);
		same(pending, store.getPendingAccess());

		SeamlessDataVO wifi = filled(new SeamlessDataVO());
		wifi.setIpAddress("167772176"); // the row key is the Wi-Fi address as a number
		// As with the notification id, the overwritten filled address is dropped from given.
		given.removeIf(v -> v.startsWith("IpAddress"));
		store.saveSeamlessData(wifi);
		same(wifi, store.getSeamlessData(wifi.getIpAddress()));
	}
}
