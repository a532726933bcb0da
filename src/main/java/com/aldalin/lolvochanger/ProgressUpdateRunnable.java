/*
 * Applies one progress step on the event thread: it sets the downloader's status label to the text
 * wrapped in html tags, which lets the label wrap it, and sets the bar to the given percentage.
 */
package com.aldalin.lolvochanger;

final class ProgressUpdateRunnable implements Runnable{

            private String text;
            private int value;
            private GarenaDownloader downloader;

            ProgressUpdateRunnable(GarenaDownloader downloader, String text, int value) {
                this.downloader = downloader;
                this.text = text;
                this.value = value;
            }

            @Override
            public void run() {
                // An empty text leaves the label unchanged.
                if (!text.matches("")
                        && text != null) {
                    downloader.statusLabel.setText("<html>" + text + "</html>");
                }
                // Skipped when the UI never set a progress bar.
                if (downloader.progressBar != null) {
                    downloader.progressBar.setValue(value);
                }
            }
            
        }
