/*
 * Drives the cache plugin through cordova.exec calls from a freshly started Main and compares each
 * JSON reply as text. Arguments are positional: file name, file mode, type, key and value, with
 * fewer for remove, clear and deleteFile. Tests cover saving and reading each type, removing and
 * clearing, reading several config strings at once, and the code-zero replies for bad input.
 */
package com.drasavo.plugin.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drasavo.app.Launch;
import com.drasavo.app.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachePluginTest {

	private Main activity;

	@Before
	public void startTheApp() {
		activity = Launch.start(Main.class);
	}

	/**
	 * Fails if execute returns false; otherwise returns the message of the first result the plugin
	 * sent.
	 */
	private String cache(String action, String args) throws Exception {
		Launch.Page page = Launch.exec(activity, "CachePlugin", action, args);
		assertTrue(page.executed);
		return page.result.getMessage();
	}

	@Test
	public void aSavedStringIsReadBack() throws Exception {
		// Comparing strings makes key order part of the contract: save replies with code then msg,
		// and read replies with msg, code, value.
		assertEquals("{\"code\":1,\"msg\":\"保存成功\"}", cache("save", "[\"user\",0,\"string\",\"name\",\"张三\"]"));
		assertEquals("{\"msg\":\"成功读取key=name的值\",\"code\":1,\"value\":\"张三\"}", cache("read", "[\"user\",0,\"string\",\"name\"]"));
	}

	@Test
	public void eachTypeIsReadBackAsSavedWhateverTheFileMode() throws Exception {
		// 8000000000 is past the int range, so the long must come back without narrowing.
		String[][] rows = {{"-1", "int", "42"}, {"0", "long", "8000000000"}, {"1", "float", "2.5"},
				{"2", "double", "0.25"}, {"0", "boolean", "true"}};
		for (String[] row : rows) {
			// Left without its closing bracket so save can append a value and read only the
			// bracket; the row -1, int, 42 sends typed, -1, int, k, 42 to save and the same
			// without 42 to read.
			String file = "[\"typed\"," + row[0] + ",\"" + row[1] + "\",\"k\"";
			assertEquals(row[1], "{\"code\":1,\"msg\":\"保存成功\"}", cache("save", file + "," + row[2] + "]"));
			assertEquals(row[1], "{\"msg\":\"成功读取key=k的值\",\"code\":1,\"value\":" + row[2] + "}", cache("read", file + "]"));
		}
	}

	@Test
	public void removeAndClearDropWhatWasSaved() throws Exception {
		cache("save", "[\"user\",0,\"string\",\"name\",\"张三\"]");
		cache("save", "[\"user\",0,\"int\",\"age\",30]");

		assertEquals("{\"msg\":\"成功移除key=name的值\",\"code\":1}", cache("remove", "[\"user\",0,\"name\"]"));
		// A second remove of the same key answers code 0.
		assertEquals("{\"msg\":\"缓存中不存在key=name\",\"code\":0}", cache("remove", "[\"user\",0,\"name\"]"));
		assertEquals("{\"msg\":\"成功清空文件filename=user的内容\",\"code\":1}", cache("clear", "[\"user\",0]"));
		// clear emptied the whole file, so the age saved above is gone too.
		assertEquals("{\"msg\":\"读取失败,key=age不存在缓存文件中.\",\"code\":0}", cache("read", "[\"user\",0,\"int\",\"age\"]"));
	}

	@Test
	public void readAllStringAnswersEveryKeyAndBlankForAMissingOne() throws Exception {
		// readAllString reads the same config store that Launch.config edits.
		Launch.config().edit().putString("userName", "张三").putString("areaCode", "755").commit();

		// The key list is comma separated, and the absent telNum comes back as an empty string.
		assertEquals("{\"userName\":\"张三\",\"telNum\":\"\",\"areaCode\":\"755\",\"msg\":\"读取成功\",\"code\":1}",
				cache("readAllString", "[\"config\",\"userName,telNum,areaCode\"]"));
	}

	@Test
	public void unknownTypesAbsentKeysAndAbsentFilesAnswerCodeZero() throws Exception {
		// An unknown type fails on save; after the value is saved as a string, reading it with
		// that unknown type fails with a type error instead of returning it.
		assertEquals("{\"code\":0,\"msg\":\"保存失败\"}", cache("save", "[\"user\",0,\"date\",\"day\",\"2026-12-10\"]"));
		cache("save", "[\"user\",0,\"string\",\"day\",\"2026-12-10\"]");
		assertEquals("{\"msg\":\"读取失败,数据类型有误.\",\"code\":0}", cache("read", "[\"user\",0,\"date\",\"day\"]"));
		assertEquals("{\"msg\":\"读取失败,key=nobody不存在缓存文件中.\",\"code\":0}", cache("read", "[\"user\",0,\"string\",\"nobody\"]"));
		assertEquals("{\"msg\":\"缓存文件nothere不存在\",\"code\":0}", cache("deleteFile", "[\"nothere\"]"));
	}
}
