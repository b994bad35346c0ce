/*
 * Keeps the app's local state in the SQLite database returned by DatabaseHolder.getDatabase():
 * content and prefetched items, notifications, uploads, video download progress, per-device
 * identity and settings, a single metadata row, pending access entries and selected events. Value
 * objects are stored as JSON text from flexjson's deepSerialize and read back with
 * JSONDeserializer, while simple values get their own columns. Save methods first look for a row
 * keyed by an id column through recordExists or hasRecord, then insert, update or leave the row
 * alone. Most methods catch their own exceptions and print them, so callers get a default value
 * (false, "", -1, 3, null or a fresh object) instead of an exception.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.MetaVO;
import com.ixtera.axis.vo.NotificationsVO;
import com.ixtera.axis.vo.PendingAccessVO;
import com.ixtera.axis.vo.SeamlessDataVO;
import com.ixtera.axis.vo.UploadedVO;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.ArrayList;

public class LocalDataStore
{

	/**
	 * Prefix for the messages printed when a query fails.
	 */
	private final String tag = LocalDataStore.class.getSimpleName();
	/**
	 * Created lazily by getInstance; many methods here are static and do not need it.
	 */
	private static LocalDataStore instance = null;

	private LocalDataStore()
	{
	}

	/**
	 * The first call creates the instance; later calls return that same object.
	 */
	public static LocalDataStore getInstance()
	{
		if (instance == null)
		{
			instance = new LocalDataStore();
		}
		return instance;
	}

	/**
	 * Looks the name up in sqlite_master, which lists the database's schema objects. Any row means
	 * the table exists; a null cursor or a failed query both give false.
	 */
	private boolean tableExists(String tableName)
	{
		Cursor mCursor = null;
		try
		{
			mCursor = DatabaseHolder
			        .getDatabase()
			        .rawQuery(
			                "select DISTINCT tbl_name from sqlite_master where tbl_name = '"
			                        + tableName + "'", null);
			if (mCursor == null)
				return false;
			if (mCursor.getCount() > 0)
			{
				return true;
			}
			return false;
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
			return false;
		} finally
		{
			if (mCursor != null)
				mCursor.close();
		}
	}

	/**
	 * Only the value is bound as a parameter; the table and column names are joined into the SQL
	 * text. moveToFirst succeeds when at least one row matches. A failed query is printed and
	 * reported as false, so save methods that call this then take their insert path.
	 */
	public final Boolean recordExists(String rId, String table, String col)
	{
		Cursor c = null;
		boolean toReturn = false;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(
			        "SELECT " + col + " FROM " + table + " WHERE " + col
			                + " = ?;", new String[] { rId });
			if (c.moveToFirst())
			{
				toReturn = true;
			} else
			{
				toReturn = false;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null && !c.isClosed())
				c.close();
		}
		return toReturn;
	}

	/**
	 * Insert only: if a row with this _cid already exists, nothing is written. updateData is the
	 * method that replaces the JSON of an existing row.
	 */
	public final void saveData(DataVO data)
	{
		try
		{
			boolean exists = recordExists(data.getCid(), "data", "_cid");
			if (!exists)
			{
				JSONSerializer serializer = new JSONSerializer();

				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO data(_cid, dataarray) values (?,?)");
				String jsonData = serializer.deepSerialize(data);

				listInfoInsert.bindString(1, data.getCid());
				listInfoInsert.bindString(2, jsonData);
				listInfoInsert.execute();
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * The metadata row always uses the fixed key _id = 1.
	 */
	private boolean hasMetaData()
	{
		Cursor c = null;
		boolean toReturn = false;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(
			        "SELECT meta_data_array FROM meta_data_table WHERE _id = 1;", null);
			toReturn = c.moveToFirst();
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null && !c.isClosed())
				c.close();
		}
		return toReturn;
	}

	/**
	 * Stores the single metadata row: it is inserted with _id 1 the first time and overwritten on
	 * later calls, so meta_data_table holds at most that one row from this method.
	 */
	public final void saveMeta(MetaVO metaVO)
	{
		try
		{
			boolean exists = hasMetaData();
			if (!exists)
			{
				// Both the first save and the update path store whatever channel the object
				// already holds.
				JSONSerializer serializer = new JSONSerializer();

				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO meta_data_table(_id, meta_data_array) values (?,?)");
				String jsonData = serializer.deepSerialize(metaVO);

				listInfoInsert.bindLong(1, 1);
				listInfoInsert.bindString(2, jsonData);
				listInfoInsert.execute();
			} else
			{
				// This inner catch handles update failures on its own and prints a stack trace
				// rather than the one-line message of the outer catch.
				try
				{
					JSONSerializer s = new JSONSerializer();
					String jsonData = s.deepSerialize(metaVO);

					SQLiteStatement update = DatabaseHolder
					        .getDatabase()
					        .compileStatement(
					                "UPDATE meta_data_table SET meta_data_array = ? WHERE _id = 1;");
					update.bindString(1, jsonData);
					update.execute();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * The object's getIpAddress value is the key stored in wifi_id. An existing row is overwritten
	 * with fresh JSON through updateSeamlessData, so the table works as an upsert keyed by that
	 * value.
	 */
	public final void saveSeamlessData(SeamlessDataVO seamlessDataVO)
	{
		try
		{
			boolean exists = hasRecord(seamlessDataVO.getIpAddress(), "seamless_data_table", "wifi_id");
			if (!exists)
			{
				JSONSerializer serializer = new JSONSerializer();

				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO seamless_data_table(wifi_id, seamless_data) values (?,?)");
				String jsonData = serializer.deepSerialize(seamlessDataVO);

				listInfoInsert.bindString(1, seamlessDataVO.getIpAddress());
				listInfoInsert.bindString(2, jsonData);
				listInfoInsert.execute();
			} else
			{
				updateSeamlessData(seamlessDataVO.getIpAddress(),
				        seamlessDataVO);
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Runs the same query as recordExists but returns moveToFirst directly; a failed query
	 * likewise gives false.
	 */
	public final Boolean hasRecord(String rId, String table, String col)
	{
		Cursor c = null;
		boolean toReturn = false;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(
			        "SELECT " + col + " FROM " + table + " WHERE " + col
			                + " = ?;", new String[] { rId });
			toReturn = c.moveToFirst();
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null && !c.isClosed())
				c.close();
		}
		return toReturn;
	}

	/**
	 * Reads every prefetched item; column 2 is dataarray in the select list. A row that fails to
	 * deserialize throws out of the loop, so the list returned holds only the rows read before it.
	 */
	public final ArrayList<DataVO> getPrefetchData()
	{
		ArrayList<DataVO> toSend = new ArrayList<DataVO>();
		String selectString = "select _id , _cid , dataarray from prefetch_data_table;";
		Cursor c = null;
		JSONDeserializer<DataVO> deseriz2 = new JSONDeserializer<DataVO>();

		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, null);
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(2);
					DataVO daVO2 = deseriz2.deserialize(s);
					toSend.add(daVO2);
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toSend;
	}

	/**
	 * Skips the insert when the cid is already present in either data or prefetch_data_table. For
	 * example, an item first saved through saveData with cid "x" is never added again as a
	 * prefetched copy.
	 */
	public final void savePrefetchData(DataVO data)
	{
		try
		{
			boolean exists = recordExists(data.getCid(), "data", "_cid");
			boolean exists2 = recordExists(data.getCid(),
			        "prefetch_data_table", "_cid");

			if (!exists && !exists2)
			{
				JSONSerializer serializer = new JSONSerializer();

				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO prefetch_data_table(_cid, dataarray) values (?,?)");
				String jsonData = serializer.deepSerialize(data);

				listInfoInsert.bindString(1, data.getCid());
				listInfoInsert.bindString(2, jsonData);
				listInfoInsert.execute();
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Has no existence check, so each call adds another row for the cid; getEventSelected keeps
	 * the value from the last row its cursor returns.
	 */
	public static void saveEvent(String cid, String eventSelected)
	{
		try
		{
			SQLiteStatement listInfoInsert = DatabaseHolder
			        .getDatabase()
			        .compileStatement(
			                "INSERT INTO event_table(_cid, event_selected) values (?,?)");

			listInfoInsert.bindString(1, cid);
			listInfoInsert.bindString(2, eventSelected);
			listInfoInsert.execute();
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Inserts a full row when the device has none yet. For an existing row the userId, regId and
	 * deviceRegistered arguments are not used. A null channel throws at equals and lands in the
	 * outer catch, so nothing is updated.
	 */
	public final void saveUserId(String userId, String deviceId, String regId, String getAuth, String channel,
	        String deviceRegistered)
	{
		try
		{
			boolean exists = recordExists(deviceId, "user_id_table", "device_id");
			if (!exists)
			{
				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO user_id_table(user_id, device_id,registration_id,getAuthResp,channel,deviceRegistered) values (?,?,?,?,?,?)");

				listInfoInsert.bindString(1, userId);
				listInfoInsert.bindString(2, deviceId);
				listInfoInsert.bindString(3, regId);
				listInfoInsert.bindString(4, getAuth);
				listInfoInsert.bindString(5, channel);
				listInfoInsert.bindString(6, deviceRegistered);
				listInfoInsert.execute();
			} else
			{
				// A non-empty channel updates three columns; an empty one updates only getAuthResp
				// and leaves the stored channel unchanged.
				if (!channel.equals(""))
				{
					updateColumn(deviceId, channel, "user_id_table", "channel", "device_id");

					updateColumn(deviceId, getAuth, "user_id_table", "getAuthResp", "device_id");

					updateColumn(deviceId, getAuth, "user_id_table", "user_id", "device_id");
				} else
				{
					updateColumn(deviceId, getAuth, "user_id_table", "getAuthResp", "device_id");

				}

			}

		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * The table name is used exactly as spelled here and in the other methods that touch it. With
	 * no row the result is "".
	 */
	public final String getLastOfflineDay()
	{
		String selectString = "SELECT update_lastoffline_day FROM offlline_days_table WHERE _id = '1';";
		Cursor c = null;
		String toReturn = "";
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, null);
			if (c.moveToFirst())
			{
				do
				{
					toReturn = c.getString(0);
				} while (c.moveToNext());
			} else
			{
				toReturn = "";
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * When no row with _id "1" exists, the insert leaves _id out and lets the database assign it;
	 * later calls take the update path, which targets _id 1.
	 */
	public final void saveLastOfflineDay(String saveTime)
	{
		try
		{
			boolean exists = recordExists("1", "offlline_days_table", "_id");
			if (exists)
			{
				SQLiteStatement update = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "UPDATE offlline_days_table SET update_lastoffline_day = ? WHERE _id = 1;");
				update.bindString(1, saveTime);
				update.execute();
			} else
			{
				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO offlline_days_table(update_lastoffline_day) values (?)");

				listInfoInsert.bindString(1, saveTime);
				listInfoInsert.execute();
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Insert only: an existing row for the device is left as it is, so new values need
	 * clearSettings first. Bind positions follow the column list, not the parameter order; proxy,
	 * for instance, is the second argument but is bound at position 4 for proxy_settings.
	 */
	public final void saveSettings(String deviceId, String proxy, String security, String wifiEn, String vibrate,
	        String audio, String popup, String getContentTime, String batteryPercent, String roaming)
	{
		try
		{
			boolean exists = recordExists(deviceId, "settings_table", "device_id");
			if (!exists)
			{
				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO settings_table(device_id,security_settings,wifi_settings,proxy_settings,vibrate_settings,sound_settings,popup_settings,roaming_settings,getcontent_time_settings,battery_percent_settings) values (?,?,?,?,?,?,?,?,?,?)");

				listInfoInsert.bindString(1, deviceId);
				listInfoInsert.bindString(2, security);
				listInfoInsert.bindString(3, wifiEn);
				listInfoInsert.bindString(4, proxy);
				listInfoInsert.bindString(5, vibrate);
				listInfoInsert.bindString(6, audio);
				listInfoInsert.bindString(7, popup);
				listInfoInsert.bindString(8, roaming);
				listInfoInsert.bindString(9, getContentTime);
				listInfoInsert.bindString(10, batteryPercent);
				listInfoInsert.execute();
			}

		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Insert only; updateVideoDownloadStatus changes percentage and status later, and chunk_index
	 * is only written here.
	 */
	public final void saveVideoDownloading(String videoCid, String percentageDowload, String statusDownload,
	        String chunkIndex)
	{
		try
		{
			boolean exists = recordExists(videoCid, "video_downloading_table", "_videocid");
			if (!exists)
			{
				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO video_downloading_table(_videocid, percentage_download, chunk_index, status_download) values (?,?,?,?)");

				listInfoInsert.bindString(1, videoCid);
				listInfoInsert.bindString(2, percentageDowload);
				// Positions 3 and 4 match chunk_index and status_download in the column list, even
				// though they are bound out of order.
				listInfoInsert.bindString(4, statusDownload);
				listInfoInsert.bindString(3, chunkIndex);
				listInfoInsert.execute();

			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	public final void saveUploaded(UploadedVO vo)
	{
		try
		{
			// The JSON is built before the existence check so the same string is used by both the
			// insert and the update path.
			JSONSerializer serializer = new JSONSerializer();
			String jsonData = serializer.deepSerialize(vo);
			boolean exists = recordExists(vo.getCid(), "file_uploading_table", "_cid");

			if (!exists)
			{
				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO file_uploading_table(_cid, dataarray) values (?,?)");

				listInfoInsert.bindString(1, vo.getCid());
				listInfoInsert.bindString(2, jsonData);
				listInfoInsert.execute();
			} else
			{
				updateColumn(vo.getCid(), jsonData, "file_uploading_table", "dataarray", "_cid");
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Each call adds a row without checking for duplicates; getPendingAccess returns only one of
	 * them and clearPendingAccess removes them all.
	 */
	public static void savePendingAccess(String pendingAccessString, PendingAccessVO pendingAccessVO)
	{
		try
		{
			JSONSerializer serializer = new JSONSerializer();

			SQLiteStatement listInfoInsert = DatabaseHolder
			        .getDatabase()
			        .compileStatement(
			                "INSERT INTO pending_access_table(pending_string_index, pending_string_vo) values (?,?)");
			String jsonData = serializer.deepSerialize(pendingAccessVO);

			listInfoInsert.bindString(1, pendingAccessString);
			listInfoInsert.bindString(2, jsonData);
			listInfoInsert.execute();
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	public static void clearPendingAccess()
	{
		try
		{
			DatabaseHolder.getDatabase().compileStatement(
			        "DELETE  FROM pending_access_table;").execute();
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	public static void clearSettings()
	{
		try
		{
			DatabaseHolder.getDatabase().compileStatement(
			        "DELETE  FROM settings_table;").execute();
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Each table is checked before its DELETE, so a table missing from the schema is skipped. All
	 * deletes share one try, so an exception in one stops the deletes listed after it.
	 */
	public final void clearAllTables()
	{
		try
		{
			if (tableExists("data"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM data;").execute();

			if (tableExists("video_downloading_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM video_downloading_table;").execute();

			if (tableExists("seamless_data_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM seamless_data_table;").execute();

			if (tableExists("user_id_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM user_id_table;").execute();

			if (tableExists("pending_access_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM pending_access_table;").execute();

			if (tableExists("settings_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM settings_table;").execute();

			if (tableExists("prefetch_data_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM prefetch_data_table;").execute();

			if (tableExists("event_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM event_table;").execute();

			if (tableExists("meta_data_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM meta_data_table;").execute();

			if (tableExists("notifications_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM notifications_table;").execute();

			if (tableExists("offlline_days_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM offlline_days_table;").execute();

			if (tableExists("settingstemp_table"))
				DatabaseHolder.getDatabase().compileStatement(
				        "DELETE  FROM settingstemp_table;").execute();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With update false a new row is always inserted. With update true the cid is looked up first:
	 * a stored notification with the same description, ignoring case, is overwritten with the
	 * incoming object. A cid that exists but has no matching description saves nothing, and an
	 * unknown cid is inserted as new.
	 */
	public final void saveNotification(NotificationsVO notificationsVO, boolean update)
	{
		try
		{
			if (update)
			{
				if (recordExists(notificationsVO.getId(), "notifications_table", "_cid"))
				{
					NotificationsVO nVO = findExistingNotification(notificationsVO);
					if (nVO != null)
					{
						// findExistingNotification returns the incoming object with the stored
						// row's uniqueId copied onto it, so the stored JSON is replaced by the
						// incoming data under the old _id.
						notificationsVO = nVO;
						updateNotification(notificationsVO.getUniqueId(), notificationsVO);
					}
				}
				else
				{
					JSONSerializer serializer = new JSONSerializer();
					SQLiteStatement listInfoInsert = DatabaseHolder
					        .getDatabase()
					        .compileStatement(
					                "INSERT INTO notifications_table(_cid, notification_vo) values (?,?)");
					String jsonData = serializer.deepSerialize(notificationsVO);
					listInfoInsert.bindString(1, notificationsVO.getId());
					listInfoInsert.bindString(2, jsonData);
					listInfoInsert.execute();
					// The row's _id is only known after the insert. If the new row gets _id 7, the
					// JSON just written still has the old uniqueId; setting 7 and rewriting row 7
					// makes the stored JSON carry its own _id.
					notificationsVO.setUniqueId(LocalDataStore.getInstance()
					        .getLastInsertId());
					updateNotification(notificationsVO.getUniqueId(), notificationsVO);
				}
			} else
			{
				JSONSerializer serializer = new JSONSerializer();
				SQLiteStatement listInfoInsert = DatabaseHolder
				        .getDatabase()
				        .compileStatement(
				                "INSERT INTO notifications_table(_cid, notification_vo) values (?,?)");
				String jsonData = serializer.deepSerialize(notificationsVO);
				listInfoInsert.bindString(1, notificationsVO.getId());
				listInfoInsert.bindString(2, jsonData);
				listInfoInsert.execute();
				notificationsVO.setUniqueId(LocalDataStore.getInstance()
				        .getLastInsertId());
				updateNotification(notificationsVO.getUniqueId(), notificationsVO);
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * last_insert_rowid() reports the rowid of the most recent insert on this connection, so it
	 * has to run right after the INSERT it belongs to. The text is parsed as an int; no row or a
	 * failure gives 0.
	 */
	private int getLastInsertId()
	{
		int lastId = 0;
		String selectString = "SELECT last_insert_rowid()";
		Cursor c = null;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, null);
			if (c.moveToFirst())
			{
				do
				{
					String id = c.getString(0);

					lastId = Integer.parseInt(id);
				} while (c.moveToNext());
			} else
			{
				lastId = 0;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return lastId;
	}

	/**
	 * True when no stored notification for this cid has the same description, ignoring case. With
	 * stored descriptions "A" and "B", desc "b" matches at i = 1 and gives false, while desc "C"
	 * reaches the last index without a match and gives true. If the cid exists but the list comes
	 * back empty, the loop never runs and the result is false.
	 */
	public final boolean isNewNotification(String id, String desc)
	{
		boolean response = false;
		if (recordExists(id, "notifications_table", "_cid"))
		{
			ArrayList<NotificationsVO> toReturn = getNotificationsByCid(id);
			for (int i = 0; i < toReturn.size(); i++)
			{
				NotificationsVO notificationsVO = toReturn.get(i);
				if (notificationsVO.getDesc().equalsIgnoreCase(desc))
				{
					break;
				}
				if (i == (toReturn.size() - 1))
				{
					response = true;
					break;
				}
			}
		} else
		{
			response = true;
		}
		return response;
	}

	/**
	 * Returns null when the cid has no rows or no description matches. On a match it changes the
	 * argument's uniqueId and returns the argument itself, not the stored object.
	 */
	private NotificationsVO findExistingNotification(NotificationsVO notificationsVO)
	{
		NotificationsVO toReturn = null;
		try
		{
			if (recordExists(notificationsVO.getId(), "notifications_table", "_cid"))
			{
				ArrayList<NotificationsVO> vo = getNotificationsByCid(notificationsVO.getId());
				for (int i = 0; i < vo.size(); i++)
				{
					NotificationsVO nVo = vo.get(i);
					if (nVo.getDesc().equalsIgnoreCase(notificationsVO.getDesc()))
					{
						notificationsVO.setUniqueId(nVo.getUniqueId());
						toReturn = notificationsVO;
						break;
					}
				}
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
		return toReturn;
	}

	/**
	 * Column 2 is notification_vo in the select list. A row that fails to deserialize ends the
	 * loop, leaving the items read before it.
	 */
	public final ArrayList<NotificationsVO> getNotificationsByCid(String cid)
	{
		String selectString = "select _id , _cid , notification_vo from notifications_table where _cid = ?;";

		Cursor c = null;
		ArrayList<NotificationsVO> toSend = new ArrayList<NotificationsVO>();
		JSONDeserializer<NotificationsVO> ndeseriz = new JSONDeserializer<NotificationsVO>();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { cid });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(2);
					NotificationsVO notificationsVO = ndeseriz.deserialize(s);
					toSend.add(notificationsVO);

				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toSend;
	}

	/**
	 * select * reads column 1 as the JSON, which assumes dataarray is the table's second column. A
	 * missing row returns false before any JSON is read.
	 */
	public final boolean isFileUploading(String vidCid)
	{
		boolean response = false;
		Cursor c = null;
		JSONDeserializer<UploadedVO> deserializer = new JSONDeserializer<UploadedVO>();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(
			        "select * from file_uploading_table WHERE _cid = ?;", new String[] { vidCid });

			if (!c.moveToFirst())
				return false;
			String s = c.getString(1);
			UploadedVO vo = deserializer.deserialize(s);

			response = vo.isUploading();
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null && !c.isClosed())
				c.close();
		}
		return response;
	}

	/**
	 * Uses the same column index 1 as isFileUploading for the JSON of each row.
	 */
	public final ArrayList<UploadedVO> getUploadedFiles()
	{
		Cursor c = null;
		ArrayList<UploadedVO> toReturn = new ArrayList<UploadedVO>();
		JSONDeserializer<UploadedVO> deserializer = new JSONDeserializer<UploadedVO>();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(
			        "select * from file_uploading_table;", null);

			if (c.moveToFirst())
			{
				do
				{
					String vidCid = c.getString(1);
					UploadedVO vo = deserializer.deserialize(vidCid);
					toReturn.add(vo);
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null && !c.isClosed())
				c.close();
		}
		return toReturn;
	}

	/**
	 * Gives an empty UploadedVO, not null, when the cid is absent; if several rows match, the last
	 * one read wins.
	 */
	public final UploadedVO getUploaded(String cid)
	{
		String selectString = "select _cid , dataarray from file_uploading_table where _cid = ?;";
		Cursor c = null;
		JSONDeserializer<UploadedVO> deserializer = new JSONDeserializer<UploadedVO>();
		UploadedVO vo = new UploadedVO();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { cid });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(1);
					vo = deserializer.deserialize(s);
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return vo;
	}

	/**
	 * Only column 1, _videocid, is collected; the other selected columns are read by the query but
	 * not used.
	 */
	public final ArrayList<String> getVideoDownloadingCids()
	{
		ArrayList<String> toSend = new ArrayList<String>();
		String selectString = "select _id, _videocid, percentage_download, chunk_index, status_download from video_downloading_table;";
		Cursor c = null;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, null);
			// looping through all rows and adding to list
			if (c.moveToFirst())
			{
				do
				{
					String vidCid = c.getString(1);
					toSend.add(vidCid);
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		return toSend;
	}

	/**
	 * Null when the video has no row; otherwise the text stored at insert time.
	 */
	public final String getChunkIndex(String vidCid)
	{
		String toReturn = null;
		String selectString = "SELECT chunk_index FROM video_downloading_table WHERE _videocid = ?;";
		Cursor c = null;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { vidCid });
			if (c.moveToFirst())
			{
				do
				{
					toReturn = c.getString(0);
				} while (c.moveToNext());
			} else
			{
				toReturn = null;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * -1 when there is no row. A stored value that is not an integer throws NumberFormatException,
	 * which is caught, so the value parsed from an earlier row, or -1, is returned.
	 */
	public final int getPercentageDownload(String vidCid)
	{
		String selectString = "SELECT percentage_download FROM video_downloading_table WHERE _videocid = ?;";
		Cursor c = null;
		int toReturn = -1;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { vidCid });
			if (c.moveToFirst())
			{
				do
				{
					String percentage = c.getString(0);
					toReturn = Integer.parseInt(percentage);
				} while (c.moveToNext());
			} else
			{
				toReturn = -1;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * Returns a fresh DataVO rather than null when the cid is not stored.
	 */
	public final DataVO getDataByCid(String cid)
	{
		String selectString = "select _id , _cid , dataarray from data where _cid = ?;";
		Cursor c = null;
		JSONDeserializer<DataVO> deseriz2 = new JSONDeserializer<DataVO>();
		DataVO vo = new DataVO();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { cid });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(2);
					vo = deseriz2.deserialize(s);
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return vo;
	}

	/**
	 * Walks the data table newest first by _id and adds only items whose isCanShow is true to the
	 * ContentVO's map. A failed add is caught inside the loop so later rows are still read, while
	 * a failed deserialize ends the whole loop.
	 */
	public final ContentVO getContent()
	{
		String selectString = "select _id , _cid , dataarray from data order by _id desc ;";
		Cursor c = null;
		ContentVO vo = new ContentVO();
		JSONDeserializer<DataVO> deseriz2 = new JSONDeserializer<DataVO>();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, null);
			// looping through all rows and adding to list
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(2);
					DataVO daVO2 = deseriz2.deserialize(s);
					if (daVO2.isCanShow())
					{
						try
						{
							vo.getMap().add(daVO2);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return vo;
	}

	/**
	 * Appends to the caller's list and returns that same list, newest first; nothing is cleared,
	 * so passing the same list twice duplicates its entries.
	 */
	public final ArrayList<NotificationsVO> loadNotifications(ArrayList<NotificationsVO> toReturn)
	{
		String selectString = "select _id , _cid , notification_vo from notifications_table order by _id desc ;";
		Cursor c = null;
		JSONDeserializer<NotificationsVO> ndeseriz = new JSONDeserializer<NotificationsVO>();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, null);
			// looping through all rows and adding to list
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(2);
					NotificationsVO notificationsVO = ndeseriz.deserialize(s);
					toReturn.add(notificationsVO);
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * The first try deletes the matching rows; the second runs even when that delete failed.
	 */
	public final void deleteRecord(String sRowId, String tableName, String rowName)
	{
		try
		{
			SQLiteStatement delete = DatabaseHolder
			        .getDatabase()
			        .compileStatement(
			                "DELETE FROM " + tableName + " WHERE " + rowName
			                        + " = ?;");
			delete.bindString(1, sRowId);
			delete.execute();
		} catch (Exception e1)
		{
			System.out.println(e1.toString());
		}
		try
		{
			// deleting content also removes its download and event rows
			if (tableName.equalsIgnoreCase("data"))
			{
				// The recursive calls pass other table names, which never match "data", so the
				// recursion stops after one level.
				boolean exists = recordExists(sRowId, "video_downloading_table", "_videocid");
				if (exists)
					deleteRecord(sRowId, "video_downloading_table", "_videocid");

				exists = recordExists(sRowId, "event_table", "_cid");
				if (exists)
					deleteRecord(sRowId, "event_table", "_cid");
			}
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * The int is written into the SQL text as a quoted literal rather than bound as a parameter.
	 */
	public static void deleteWhereIntEquals(int cid, String tableName, String rowName)
	{
		try
		{
			DatabaseHolder
			        .getDatabase()
			        .compileStatement(
			                "DELETE FROM " + tableName + " WHERE " + rowName
			                        + " = '" + cid + "';").execute();
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Overwrites the JSON of the row whose _id equals uniqueId; the list returned by
	 * getNotificationsByCid afterwards is not used.
	 */
	public final void updateNotification(int uniqueId, NotificationsVO vo)
	{
		try
		{
			JSONSerializer s = new JSONSerializer();
			String jsonData = s.deepSerialize(vo);

			SQLiteStatement update = DatabaseHolder.getDatabase().compileStatement(
			        "UPDATE notifications_table SET notification_vo = ? WHERE _id = "
			                + uniqueId + ";");
			update.bindString(1, jsonData);
			update.execute();

			getNotificationsByCid(vo.getId());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets one column of every row where byName equals colId. Table and column names are joined
	 * into the SQL text, while the value and key are bound; when no row matches, nothing changes
	 * and no error is raised.
	 */
	public static void updateColumn(String colId, String value, String tableName, String colName, String byName)
	{
		try
		{
			SQLiteStatement update = DatabaseHolder
			        .getDatabase()
			        .compileStatement(
			                "UPDATE " + tableName + " SET " + colName
			                        + " = ? WHERE " + byName
			                        + " = ?;");
			update.bindString(1, value);
			update.bindString(2, colId);
			update.execute();
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Replaces the stored JSON for the cid; a cid with no row is not inserted.
	 */
	public static void updateData(String cid, DataVO vo)
	{
		try
		{
			JSONSerializer s = new JSONSerializer();
			String jsonData = s.deepSerialize(vo);

			SQLiteStatement update = DatabaseHolder
			        .getDatabase()
			        .compileStatement(
			                "UPDATE data SET dataarray = ? WHERE _cid = ?;");
			update.bindString(1, jsonData);
			update.bindString(2, cid);
			update.execute();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Changes percentage and status only; chunk_index keeps the value written by
	 * saveVideoDownloading.
	 */
	public static void updateVideoDownloadStatus(String vidCid, String percentage,
	        String vDownloading)
	{
		try
		{
			SQLiteStatement update = DatabaseHolder
			        .getDatabase()
			        .compileStatement(
			                "UPDATE video_downloading_table SET percentage_download = ? , status_download = ? WHERE _videocid = ?;");
			update.bindString(1, percentage);
			update.bindString(2, vDownloading);
			update.bindString(3, vidCid);
			update.execute();
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	public static void updateSeamlessData(String wifiId, SeamlessDataVO vo)
	{
		try
		{
			JSONSerializer s = new JSONSerializer();
			String jsonData = s.deepSerialize(vo);

			SQLiteStatement update = DatabaseHolder
			        .getDatabase()
			        .compileStatement(
			                "UPDATE seamless_data_table SET seamless_data = ? WHERE wifi_id = ?;");
			update.bindString(1, jsonData);
			update.bindString(2, wifiId);
			update.execute();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads the fixed _id 1 row written by saveMeta, returning a fresh MetaVO when it does not
	 * exist yet.
	 */
	public final MetaVO getMeta()
	{
		MetaVO toReturn = new MetaVO();
		String selectString = "select _id , meta_data_array from meta_data_table where _id = 1;";
		Cursor c = null;
		JSONDeserializer<MetaVO> mDeserializer = new JSONDeserializer<MetaVO>();

		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, null);
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(1);
					MetaVO metaVO = mDeserializer.deserialize(s);
					toReturn = metaVO;
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * Null when the device has no row, unlike getRegistrationId and getAuthResponse, which return
	 * "".
	 */
	public final String getUserId(String deviceId)
	{
		String selectString = "SELECT user_id FROM user_id_table WHERE device_id = ?;";
		Cursor c = null;
		String toReturn = null;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					toReturn = c.getString(0);
				} while (c.moveToNext());
			} else
			{
				toReturn = null;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	public final String getRegistrationId(String deviceId)
	{
		String selectString = "SELECT registration_id FROM user_id_table WHERE device_id = ?;";
		Cursor c = null;
		String toReturn = "";
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					toReturn = c.getString(0);
				} while (c.moveToNext());
			} else
			{
				toReturn = "";
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * Falls back to "defaultchannel" when the device has no row or the query fails.
	 */
	public final String getChannel(String deviceId)
	{
		String selectString = "SELECT channel FROM user_id_table WHERE device_id = ?;";
		Cursor c = null;
		String toReturn = "defaultchannel";
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					toReturn = c.getString(0);
				} while (c.moveToNext());
			} else
			{
				toReturn = "defaultchannel";
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);

		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	public final String getAuthResponse(String deviceId)
	{
		String selectString = "SELECT getAuthResp FROM user_id_table WHERE device_id = ?;";
		Cursor c = null;
		String toReturn = "";
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					toReturn = c.getString(0);
				} while (c.moveToNext());
			} else
			{
				toReturn = "";
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * Compares with "true" ignoring case; once a row matches, the result stays true. A null column
	 * throws at equalsIgnoreCase and keeps whatever was found before.
	 */
	public final boolean isDeviceRegistered(String deviceId)
	{
		String selectString = "SELECT deviceRegistered FROM user_id_table WHERE device_id = ?;";
		Cursor c = null;
		boolean toReturn = false;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(0);
					if (s.equalsIgnoreCase("true"))
					{
						toReturn = true;
					}
				} while (c.moveToNext());
			} else
			{
				toReturn = false;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * The comparison runs after the cursor is closed and outside the try; no row leaves temp as
	 * "", which gives false.
	 */
	public final boolean isVideoDownloaded(String vidCid)
	{
		boolean downloaded = false;

		String selectString = "SELECT status_download FROM video_downloading_table WHERE _videocid = ?;";
		Cursor c = null;
		String temp = "";
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { vidCid });
			if (c.moveToFirst())
			{
				do
				{
					temp = c.getString(0);
				} while (c.moveToNext());
			} else
			{
				temp = "";
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		if (temp.equalsIgnoreCase("true"))
			downloaded = true;
		else
			downloaded = false;

		return downloaded;
	}

	/**
	 * Rows are read in cursor order and each one replaces the previous result, so only the last
	 * row's object is returned; an empty table gives a fresh PendingAccessVO.
	 */
	public final PendingAccessVO getPendingAccess()
	{
		PendingAccessVO toReturn = new PendingAccessVO();
		String selectString = "select _id , pending_string_index , pending_string_vo from pending_access_table;";
		Cursor c = null;
		JSONDeserializer<PendingAccessVO> daDeseriz2 = new JSONDeserializer<PendingAccessVO>();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, null);
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(2);
					PendingAccessVO daVO2 = daDeseriz2.deserialize(s);
					toReturn = daVO2;
				} while (c.moveToNext());
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * The WHERE clause is fixed to device_id, so the table named must have that column. No row
	 * gives 3; a non-numeric value throws, is caught, and leaves the last value parsed or 3.
	 */
	public final int getIntColumn(String columnName, String tableName, String deviceId)
	{
		String selectString = "SELECT " + columnName + " FROM "
		        + tableName + " WHERE device_id = ?;";
		Cursor c = null;
		int temp = 3;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(0);
					temp = Integer.parseInt(s);
				} while (c.moveToNext());
			} else
			{
				temp = 3;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);

		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return temp;
	}

	/**
	 * Null when nothing is stored for wifiId; the key is the same value saveSeamlessData stores
	 * from getIpAddress.
	 */
	public final SeamlessDataVO getSeamlessData(String wifiId)
	{
		String selectString = "SELECT seamless_data FROM seamless_data_table WHERE wifi_id = ?;";
		Cursor c = null;
		SeamlessDataVO temp = null;
		JSONDeserializer<SeamlessDataVO> seamlessData = new JSONDeserializer<SeamlessDataVO>();
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { wifiId });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(0);
					temp = seamlessData.deserialize(s);
				} while (c.moveToNext());
			} else
			{
				temp = null;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);

		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return temp;
	}

	/**
	 * Exact, case-sensitive match on "true"; any other text, no row or a failed query gives false.
	 */
	public final boolean isSecurityEnabled(String deviceId)
	{
		String selectString = "SELECT security_settings FROM settings_table WHERE device_id = ?;";
		Cursor c = null;
		boolean toReturn = false;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(0);
					if (s.equals("true"))
					{
						toReturn = true;
					}
				} while (c.moveToNext());
			} else
			{
				toReturn = false;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);

		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * Same rule as isSecurityEnabled, applied to proxy_settings.
	 */
	public final boolean isProxyEnabled(String deviceId)
	{
		String selectString = "SELECT proxy_settings FROM settings_table WHERE device_id = ?;";
		Cursor c = null;
		boolean toReturn = false;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(0);
					if (s.equals("true"))
					{
						toReturn = true;
					}
				} while (c.moveToNext());
			} else
			{
				toReturn = false;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);

		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * Defaults to true: only text equal to "false", ignoring case, gives false. Because each row
	 * overwrites the result, the last row read decides.
	 */
	public final boolean getBooleanColumn(String deviceId, String tableName, String columnName)
	{
		String selectString = "SELECT " + columnName + " FROM "
		        + tableName + " WHERE device_id = ?;";
		Cursor c = null;
		boolean toReturn = true;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(0);
					if (s.equalsIgnoreCase("false"))
					{
						toReturn = false;
					} else
					{
						toReturn = true;
					}
				} while (c.moveToNext());
			} else
			{
				toReturn = true;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * Defaults to false, like isSecurityEnabled; only the exact text "true" enables it.
	 */
	public final boolean isWifiEnabled(String deviceId)
	{
		String selectString = "SELECT wifi_settings FROM settings_table WHERE device_id = ?;";
		Cursor c = null;
		boolean toReturn = false;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(0);
					if (s.equals("true"))
					{
						toReturn = true;
					}
				} while (c.moveToNext());
			} else
			{
				toReturn = false;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);

		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * Defaults to true, the reverse of isWifiEnabled: only the exact, case-sensitive text "false"
	 * disables it, and once a row gives false it stays false.
	 */
	public final boolean isRoamingEnabled(String deviceId)
	{
		String selectString = "SELECT roaming_settings FROM settings_table WHERE device_id = ?;";
		Cursor c = null;
		boolean toReturn = true;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { deviceId });
			if (c.moveToFirst())
			{
				do
				{
					String s = c.getString(0);
					if (s.equals("false"))
					{
						toReturn = false;
					}
				} while (c.moveToNext());
			} else
			{
				toReturn = true;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);

		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

	/**
	 * -1 when the cid has no event; since saveEvent can add several rows per cid, the value parsed
	 * from the last row read is returned.
	 */
	public final int getEventSelected(String getCid)
	{
		String selectString = "SELECT event_selected FROM event_table WHERE _cid = ?;";
		Cursor c = null;
		int toReturn = -1;
		try
		{
			c = DatabaseHolder.getDatabase().rawQuery(selectString, new String[] { getCid });
			if (c.moveToFirst())
			{
				do
				{
					String sVoteId = c.getString(0);
					toReturn = Integer.parseInt(sVoteId);
				} while (c.moveToNext());
			} else
			{
				toReturn = -1;
			}
		} catch (Exception e)
		{
			System.out.println(tag + " :" + e);
		} finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return toReturn;
	}

}
