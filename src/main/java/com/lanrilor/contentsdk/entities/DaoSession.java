/*
 * Builds one data-access session over a single Database that owns one DAO for each of ten entity
 * tables. The constructor first clones each DAO's config from the shared map and gives the clone
 * an identity scope of the requested type. It then builds each DAO on its clone with this session,
 * and registers the DAO under its entity class. clear() later empties those same per-session
 * scopes. The getters hand out the DAO instances created once in the constructor.
 */
package com.lanrilor.contentsdk.entities;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; clear() must reach these exact objects, because they hold the
     * identity scopes the DAOs use.
     */
    private final DaoConfig categoryEntityDaoConfig;
    private final DaoConfig categoryFileEntityMappingDaoConfig;
    private final DaoConfig eTagEntityDaoConfig;
    private final DaoConfig featuredContentDaoConfig;
    private final DaoConfig fileEntityDaoConfig;
    private final DaoConfig folderEntityDaoConfig;
    private final DaoConfig repositoryCredentialsDaoConfig;
    private final DaoConfig repositoryEntityDaoConfig;
    private final DaoConfig serverEventDaoConfig;
    private final DaoConfig transferEntityDaoConfig;

    private final CategoryEntityDao categoryEntityDao;
    private final CategoryFileEntityMappingDao categoryFileEntityMappingDao;
    private final ETagEntityDao eTagEntityDao;
    private final FeaturedContentDao featuredContentDao;
    private final FileEntityDao fileEntityDao;
    private final FolderEntityDao folderEntityDao;
    private final RepositoryCredentialsDao repositoryCredentialsDao;
    private final RepositoryEntityDao repositoryEntityDao;
    private final ServerEventDao serverEventDao;
    private final TransferEntityDao transferEntityDao;

    /**
     * daoConfigMap needs an entry for each of the ten DAO classes below; a missing key makes get()
     * return null, and the clone() call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The session works on a clone, so the identity scope set up on the next line belongs to
        // this session's copy and not to the map entry other sessions may share.
        categoryEntityDaoConfig = daoConfigMap.get(CategoryEntityDao.class).clone();
        // In greenDAO, IdentityScopeType.Session makes this DAO keep one object per key for the
        // session's life, and IdentityScopeType.None gives it no cache.
        categoryEntityDaoConfig.initIdentityScope(type);

        categoryFileEntityMappingDaoConfig = daoConfigMap.get(CategoryFileEntityMappingDao.class).clone();
        categoryFileEntityMappingDaoConfig.initIdentityScope(type);

        eTagEntityDaoConfig = daoConfigMap.get(ETagEntityDao.class).clone();
        eTagEntityDaoConfig.initIdentityScope(type);

        featuredContentDaoConfig = daoConfigMap.get(FeaturedContentDao.class).clone();
        featuredContentDaoConfig.initIdentityScope(type);

        fileEntityDaoConfig = daoConfigMap.get(FileEntityDao.class).clone();
        fileEntityDaoConfig.initIdentityScope(type);

        folderEntityDaoConfig = daoConfigMap.get(FolderEntityDao.class).clone();
        folderEntityDaoConfig.initIdentityScope(type);

        repositoryCredentialsDaoConfig = daoConfigMap.get(RepositoryCredentialsDao.class).clone();
        repositoryCredentialsDaoConfig.initIdentityScope(type);

        repositoryEntityDaoConfig = daoConfigMap.get(RepositoryEntityDao.class).clone();
        repositoryEntityDaoConfig.initIdentityScope(type);

        serverEventDaoConfig = daoConfigMap.get(ServerEventDao.class).clone();
        serverEventDaoConfig.initIdentityScope(type);

        transferEntityDaoConfig = daoConfigMap.get(TransferEntityDao.class).clone();
        transferEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs have their scopes, since each DAO takes its config
        // as it is at construction; passing this lets each DAO reach its owning session.
        categoryEntityDao = new CategoryEntityDao(categoryEntityDaoConfig, this);
        categoryFileEntityMappingDao = new CategoryFileEntityMappingDao(categoryFileEntityMappingDaoConfig, this);
        eTagEntityDao = new ETagEntityDao(eTagEntityDaoConfig, this);
        featuredContentDao = new FeaturedContentDao(featuredContentDaoConfig, this);
        fileEntityDao = new FileEntityDao(fileEntityDaoConfig, this);
        folderEntityDao = new FolderEntityDao(folderEntityDaoConfig, this);
        repositoryCredentialsDao = new RepositoryCredentialsDao(repositoryCredentialsDaoConfig, this);
        repositoryEntityDao = new RepositoryEntityDao(repositoryEntityDaoConfig, this);
        serverEventDao = new ServerEventDao(serverEventDaoConfig, this);
        transferEntityDao = new TransferEntityDao(transferEntityDaoConfig, this);

        // Registering maps each entity class to its DAO, so the session's generic calls that take
        // an entity route to the right table.
        registerDao(CategoryEntity.class, categoryEntityDao);
        registerDao(CategoryFileEntityMapping.class, categoryFileEntityMappingDao);
        registerDao(ETagEntity.class, eTagEntityDao);
        registerDao(FeaturedContent.class, featuredContentDao);
        registerDao(FileEntity.class, fileEntityDao);
        registerDao(FolderEntity.class, folderEntityDao);
        registerDao(RepositoryCredentials.class, repositoryCredentialsDao);
        registerDao(RepositoryEntity.class, repositoryEntityDao);
        registerDao(ServerEvent.class, serverEventDao);
        registerDao(TransferEntity.class, transferEntityDao);
    }
    
    /**
     * Empties the cache of every DAO without touching database rows; later loads read fresh
     * objects, and objects handed out earlier are no longer the cached instances.
     */
    public void clear() {
        categoryEntityDaoConfig.clearIdentityScope();
        categoryFileEntityMappingDaoConfig.clearIdentityScope();
        eTagEntityDaoConfig.clearIdentityScope();
        featuredContentDaoConfig.clearIdentityScope();
        fileEntityDaoConfig.clearIdentityScope();
        folderEntityDaoConfig.clearIdentityScope();
        repositoryCredentialsDaoConfig.clearIdentityScope();
        repositoryEntityDaoConfig.clearIdentityScope();
        serverEventDaoConfig.clearIdentityScope();
        transferEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same instance built in the constructor, so all callers of one
     * session share one DAO per table.
     */
    public CategoryEntityDao getCategoryEntityDao() {
        return categoryEntityDao;
    }

    public CategoryFileEntityMappingDao getCategoryFileEntityMappingDao() {
        return categoryFileEntityMappingDao;
    }

    public ETagEntityDao getETagEntityDao() {
        return eTagEntityDao;
    }

    public FeaturedContentDao getFeaturedContentDao() {
        return featuredContentDao;
    }

    public FileEntityDao getFileEntityDao() {
        return fileEntityDao;
    }

    public FolderEntityDao getFolderEntityDao() {
        return folderEntityDao;
    }

    public RepositoryCredentialsDao getRepositoryCredentialsDao() {
        return repositoryCredentialsDao;
    }

    public RepositoryEntityDao getRepositoryEntityDao() {
        return repositoryEntityDao;
    }

    public ServerEventDao getServerEventDao() {
        return serverEventDao;
    }

    public TransferEntityDao getTransferEntityDao() {
        return transferEntityDao;
    }

}
