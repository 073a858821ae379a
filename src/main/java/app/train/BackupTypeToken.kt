package app.train

import com.google.gson.reflect.TypeToken

/**
 * The Gson type of a [SimpleRecordBackup], read back on import.
 */
class BackupTypeToken : TypeToken<SimpleRecordBackup>()
