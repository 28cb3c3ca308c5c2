/*
 * Binds one database to DownloadEntityDao. DaoMaster.newSession passes in the shared config map;
 * the session copies the DAO's config, gives the copy an identity scope, builds the DAO over it
 * and registers it for DownloadEntity. GreenDaoManager keeps the one session that
 * BreakPointManager reads.
 */
package cn.com.brarelio.utils.breakpoint.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.com.brarelio.utils.breakpoint.greendao.entity.DownloadEntity;

// Written by hand in the shape greenDAO 3.2.2's generator gives; keep it in step with DownloadEntity.

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadEntityDaoConfig;

    private final DownloadEntityDao downloadEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that the identity scope set next belongs to this session alone and not to the
        // shared map.
        downloadEntityDaoConfig = daoConfigMap.get(DownloadEntityDao.class).clone();
        downloadEntityDaoConfig.initIdentityScope(type);

        downloadEntityDao = new DownloadEntityDao(downloadEntityDaoConfig, this);

        // Registering lets the session's generic calls for DownloadEntity reach this DAO.
        registerDao(DownloadEntity.class, downloadEntityDao);
    }

    public DownloadEntityDao getDownloadEntityDao() {
        return downloadEntityDao;
    }

}
