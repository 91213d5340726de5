/*
 * Shared constants for backup file naming, storage locations, result codes and source types. The
 * path fields call FileUtil.getSDPath() once, when the interface is first initialized, and keep
 * that value afterwards.
 */
package com.syvero.tebackup.constants;

import com.syvero.tebackup.utils.FileUtil;

public interface BackupConstants {

    //备份文件后缀
    String FILE_EXTENSION = ".cfs";

    //备份路径，SD卡和CP网盘所需的目录文件名不同
    String BACKUP_PATH = FileUtil.getSDPath() + "/garlaTro_backup/backup/cp/";
    String BACKUP_TEMP_PATH = FileUtil.getSDPath() + "/garlaTro_backup/backup/temp/";
    String BACKUP_TEMP_DOWNLOAD_PATH = FileUtil.getSDPath() + "/garlaTro_backup/backup/download/";

    //恢复成功
    int CP_RECOVER_SUCCESS = 0;
    //用户的安全秘钥不正确
    int CP_RECOVER_SAFEKEY_INVALID = 10000005;

    //tooncloud
    int TOON_CLOUD_TOKEN_ERROR = 20002;
    int TOON_CLOUD_NET_ERROR = -1;

    //备份的来源（手机存储/者云盘）
    int ACCESS_TYPE_SD = 1;
    int ACCESS_TYPE_TOON_CLOUD = 2;

    //字体的名称
    String FONT_DX1 = "DX1";
    String FONT_DX2 = "DX2";
}
