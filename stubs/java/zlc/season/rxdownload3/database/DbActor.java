// Stand-in for RxDownload3's DbActor: where RxDownload keeps its missions across restarts.
package zlc.season.rxdownload3.database;

import java.util.List;

import zlc.season.rxdownload3.core.Mission;

public interface DbActor {
    boolean isExists(Mission mission);

    void create(Mission mission);

    /** Saves the mission's progress. */
    void update(Mission mission);

    void delete(Mission mission);

    List<Mission> getAllMission();
}
