/*
 * A process-wide holder, created lazily by getInstances. ClassService publishes its CloudRoom
 * through eventCloudRoomInfo for listeners elsewhere. It also holds a room field and three state
 * flags that callers set directly.
 */
package com.pelvano.libs.roomUitl;

import com.pelvano.libs.android.Events;
import com.pelvano.libs.rooms.CloudRoom;

import java.io.Serializable;

public class ContorlState implements Serializable {

	public CloudRoom room;
	public boolean authorize_state;
	public boolean pencel_state;
	public boolean canvas_state;
	private static ContorlState mContorlState;

	public static ContorlState getInstances() {
		if (mContorlState==null) {
			mContorlState = new ContorlState();
		}
		return mContorlState;
	}
	public final Events<CloudRoom> eventCloudRoomInfo = new Events<CloudRoom>();



	public CloudRoom getRoom() {
		return room;
	}

	public void setRoom(CloudRoom room) {
		this.room = room;
	}
}
