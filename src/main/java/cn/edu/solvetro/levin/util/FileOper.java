package cn.edu.solvetro.levin.util;

import java.io.File;
import java.io.IOException;

public class FileOper
{
	/**
	 * Creates the file's missing parent folders and the file itself if it does not exist yet.
	 */
	public static File createFile(String fileName) throws IOException
	{
		File file = new File(fileName);
		// A bare file name has no parent folder, hence the check.
		if (file.getParentFile() != null)
		{
			file.getParentFile().mkdirs();
		}
		// Does nothing when the file already exists, so its content is kept, not emptied.
		file.createNewFile();
		return file;
	}
}
