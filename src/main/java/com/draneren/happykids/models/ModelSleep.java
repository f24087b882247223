package com.draneren.happykids.models;

/**
 * One sleep sound: file is a file in assets/musics/ and thumb a picture in assets/images/.
 */
public class ModelSleep {

    private final String title;
    private final String file;
    private final String thumb;

    public ModelSleep(String title, String file, String thumb) {
        this.title = title;
        this.file = file;
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public String getThumb() {
        return thumb;
    }
}
