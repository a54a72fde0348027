package com.pelvano.teacher.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final ProvinceDao provinceDao;
    private final DistrictDao districtDao;
    private final CityDao cityDao;

    private final DaoConfig provinceDaoConfig;
    private final DaoConfig districtDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final GradeDao gradeDao;
    private final SubjectDao subjectDao;
    private final MessageDao messageDao;
    private final UserDao userDao;

    private final DaoConfig gradeDaoConfig;
    private final DaoConfig subjectDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig userDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);

        districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        gradeDaoConfig = daoConfigMap.get(GradeDao.class).clone();
        gradeDaoConfig.initIdentityScope(type);

        subjectDaoConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        provinceDao = new ProvinceDao(provinceDaoConfig, this);
        districtDao = new DistrictDao(districtDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        gradeDao = new GradeDao(gradeDaoConfig, this);
        subjectDao = new SubjectDao(subjectDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        registerDao(Province.class, provinceDao);
        registerDao(District.class, districtDao);
        registerDao(City.class, cityDao);
        registerDao(Grade.class, gradeDao);
        registerDao(User.class, userDao);
    }
    
    public void clear() {
        provinceDaoConfig.getIdentityScope().clear();
        districtDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
        gradeDaoConfig.getIdentityScope().clear();
        subjectDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public GradeDao getGradeDao() {
        return gradeDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
    
    
}
